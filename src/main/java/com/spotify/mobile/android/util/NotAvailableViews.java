/*
 * Fills in and animates the "not available" placeholder inside a parent layout. showNotAvailable
 * finds the child with ID not_available, sets or hides its icon and hands title and body to
 * setNotAvailableText. transitionTo and hideWithAnimation swap views with the button transition
 * animations and change visibility only when the fade-out ends.
 */
package com.spotify.mobile.android.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.spotify.mobile.android.ui.R;

public final class NotAvailableViews
{
    /**
     * Each resource argument may be null, which hides the matching view; a non-null id sets the
     * content but leaves the view's visibility as it is, so a view hidden by an earlier call stays
     * hidden.
     */
    public static View showNotAvailable(View parent, Integer iconResource, Integer titleRes, Integer bodyRes)
    {
      Preconditions.checkNotNull(parent);
      
      
      View notAvailable = parent.findViewById(R.id.not_available);
      
      Preconditions.checkNotNull(notAvailable, "the parent view must have a view with ID \"not_available\"");

      ImageView iconView = (ImageView) notAvailable.findViewById(R.id.icon);
      Assertion.assertNotNull(iconView);

      if (iconResource == null)
      {
        iconView.setVisibility(View.GONE);
      }
      else
      {
        iconView.setImageResource(iconResource);
      }

      setNotAvailableText(notAvailable, titleRes, bodyRes);

      return notAvailable;
    }

    /**
     * Can also be called directly on a placeholder that is already shown, to swap its text; the
     * same null-hides rule applies.
     */
    public static void setNotAvailableText(View notAvailable, Integer titleRes, Integer bodyRes)
    {
      Preconditions.checkNotNull(notAvailable);
      TextView tvTitle = (TextView) notAvailable.findViewById(R.id.title_not_available);
      Assertion.assertNotNull(tvTitle);
      
      if (titleRes == null)
      {
        tvTitle.setVisibility(View.GONE);
      } else 
      {
        tvTitle.setText(titleRes);
      }
      
      TextView tvBody = (TextView) notAvailable.findViewById(R.id.body);
      Assertion.assertNotNull(tvBody);
      
      if (bodyRes == null)
      {
        tvBody.setVisibility(View.GONE);
      } else
      {
        tvBody.setText(bodyRes);
      }
    }

    /**
     * view becomes visible at once and fades in, and runnable runs when that fade-in ends. Of
     * otherViews, only the first one found visible fades out and is then set to GONE; any later
     * visible ones are left as they are. With otherViews (a, b), where a is GONE and b is VISIBLE,
     * b fades out.
     */
    public static void transitionTo(final Runnable runnable, final View view, final View... otherViews)
    {
        view.setVisibility(View.VISIBLE);

        View visibleView = null;
        for (View otherView : otherViews)
        {
            if (otherView.getVisibility() == View.VISIBLE)
            {
                visibleView = otherView;
                break;
            }
        }

        Animation in = AnimationUtils.loadAnimation(view.getContext(), R.anim.button_transition_in);
        in.setAnimationListener(new AnimationEndListener()
        {
            @Override
            public final void onAnimationEnd(Animation animation)
            {
                runnable.run();
            }
        });
        view.startAnimation(in);

        if (visibleView != null)
        {
            final View toHide = visibleView;
            Animation out = AnimationUtils.loadAnimation(view.getContext(), R.anim.button_transition_out);
            out.setAnimationListener(new AnimationEndListener()
            {
                @Override
                public final void onAnimationEnd(Animation animation)
                {
                    toHide.setVisibility(View.GONE);
                }
            });

            visibleView.startAnimation(out);
        }
    }

    public static void hideWithAnimation(final View view)
    {
        // Stops any animation still running on the view before the fade-out starts.
        view.clearAnimation();
        Animation out = AnimationUtils.loadAnimation(view.getContext(), R.anim.button_transition_out);
        out.setAnimationListener(new AnimationEndListener()
        {
            @Override
            public final void onAnimationEnd(Animation animation)
            {
                // INVISIBLE rather than GONE, so the view keeps its space in the layout.
                view.setVisibility(View.INVISIBLE);
            }
        });
        view.startAnimation(out);
    }

}
