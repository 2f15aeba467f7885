/*
 * Feeds LoginValidator one value at a time and records which LoginFlowCallbacks method each check
 * calls, so each expected list is the outcomes in call order.
 */
package com.spotify.mobile.android.service.flow.login;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The signup form's checks on the device: each reports one outcome.
 */
public class LoginValidatorTest {
    private final List<String> outcomes = new ArrayList<String>();
    /**
     * A dynamic proxy implements every callback by adding the called method's name to outcomes and
     * returning null.
     */
    private final LoginValidator validator = new LoginValidator((LoginFlowCallbacks) Proxy.newProxyInstance(
            LoginFlowCallbacks.class.getClassLoader(), new Class<?>[] {LoginFlowCallbacks.class},
            (proxy, method, args) -> outcomes.add(method.getName()) ? null : null));

    /**
     * A negative count moves the date forward, so yearsAgo(-1) is a year in the future.
     */
    private static Calendar yearsAgo(int years) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.YEAR, -years);
        return date;
    }

    @Test
    public void emptyUsernameIsEmptyBeforeItIsShort() {
        // Empty is reported as empty, not as short; "abc" is short and "abcd" passes, so four
        // characters is the minimum.
        validator.checkUsername("");
        validator.checkUsername("abc");
        validator.checkUsername("abcd");
        assertEquals(Arrays.asList("onUsernameEmpty", "onInputTooShort", "onInputValid"), outcomes);
    }

    @Test
    public void passwordNeedsFourCharacters() {
        validator.checkPassword("abc");
        validator.checkPassword("abcd");
        assertEquals(Arrays.asList("onInputTooShort", "onInputValid"), outcomes);
    }

    @Test
    public void emailOnlyHasToBeGiven() {
        validator.checkEmail(null);
        // Null counts as empty, while any non-empty text such as "a" is valid, so there is no
        // format check.
        validator.checkEmail("a");
        assertEquals(Arrays.asList("onEmailEmpty", "onEmailValid"), outcomes);
    }

    @Test
    public void birthDateInTheFutureIsBadAndUnderThirteenTooYoung() {
        validator.checkBirthdate(yearsAgo(-1));
        validator.checkBirthdate(yearsAgo(12));
        validator.checkBirthdate(yearsAgo(14));
        assertEquals(Arrays.asList("onBadAge", "onTooYoung", "onAgeValid"), outcomes);
    }
}
