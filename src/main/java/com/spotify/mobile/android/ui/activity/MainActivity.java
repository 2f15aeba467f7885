/*
 * Every screen is a fragment chosen by createFragment from a URI and pushed onto the navigation
 * stack of ActionBarActivity; back pops that stack before it closes the activity. Intents carry
 * the URI as data, plus an optional title and argument bundle. onCreate opens the first intent,
 * and onNewIntent opens each later one on top. onCreate first sends a user who is not logged in to
 * the login flow, then wires title updates and adds the device and storage parts. Fragments change
 * their titles through FragmentHost.
 */
package com.spotify.mobile.android.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.spotify.mobile.android.di.ServiceLocator;
import com.spotify.mobile.android.service.SpotifyService;
import com.spotify.mobile.android.service.StorageLocations;
import com.spotify.mobile.android.ui.fragments.DeviceStatusFragment;
import com.spotify.mobile.android.ui.fragments.NoSdCardDialogFragment;
import com.spotify.mobile.android.ui.fragments.OfflineBarFragment;
import com.spotify.mobile.android.ui.view.ConnectIconView;
import com.spotify.mobile.android.util.ConnectivityLoaderCallbacks;
import com.spotify.mobile.android.util.ConnectivityMonitor;
import com.spotify.mobile.android.util.StorageCheckTask;

import com.spotify.mobile.android.provider.SessionContract;
import com.spotify.mobile.android.service.flow.FlowActivity;
import com.spotify.mobile.android.spotlets.artist.ArtistFragment;
import com.spotify.mobile.android.spotlets.artist.ConcertsFragment;
import com.spotify.mobile.android.spotlets.artist.RelatedArtistsFragment;
import com.spotify.mobile.android.spotlets.artist.ReleasesFragment;
import com.spotify.mobile.android.spotlets.browse.BrowseFragment;
import com.spotify.mobile.android.spotlets.browse.BrowseSectionFragment;
import com.spotify.mobile.android.spotlets.search.SearchFragment;
import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.TitleListener;
import com.spotify.mobile.android.ui.actionbar.ActionBarActivity;
import com.spotify.mobile.android.ui.fragments.AlbumFragment;
import com.spotify.mobile.android.ui.fragments.HomeFragment;
import com.spotify.mobile.android.ui.fragments.PeopleFragment;
import com.spotify.mobile.android.ui.fragments.PlaylistContainerFragment;
import com.spotify.mobile.android.ui.fragments.PlaylistFragment;
import com.spotify.mobile.android.ui.fragments.RadioFragment;
import com.spotify.mobile.android.ui.fragments.TitledFragment;
import com.spotify.mobile.android.ui.fragments.collection.AlbumsSection;
import com.spotify.mobile.android.ui.fragments.collection.ArtistsSection;
import com.spotify.mobile.android.ui.fragments.collection.CollectionFragment;
import com.spotify.mobile.android.ui.fragments.collection.CollectionListFragment;
import com.spotify.mobile.android.ui.fragments.collection.CollectionOverviewFragment;
import com.spotify.mobile.android.ui.fragments.collection.PlaylistsSection;
import com.spotify.mobile.android.ui.fragments.collection.TracksSection;
import com.spotify.mobile.android.ui.fragments.logic.FeatureToggles;
import com.spotify.mobile.android.util.Logger;
import com.spotify.mobile.android.util.SpotifyLink;
import com.spotify.mobile.android.util.ViewUri;

/**
 * The app's main screen: the action bar over a stack of screens, one per URI that it is asked to
 * open. An intent without a URI opens the start page.
 */
public class MainActivity extends ActionBarActivity implements FragmentHost {
    /**
     * Keys shared by createIntentWithArguments, which writes them, and open, which reads them.
     */
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_ARGUMENTS = "arguments";

    public static Intent createIntent(Context context, String uri) {
        // A null title makes open ask the screen for its own title.
        return createIntent(context, uri, null);
    }

    public static Intent createIntent(Context context, String uri, String title) {
        return createIntentWithArguments(context, uri, title, null);
    }

    public static Intent createIntentWithArguments(Context context, String uri, String title, Bundle arguments) {
        Intent intent = new Intent(context, MainActivity.class);
        // open reads the uri back with getDataString.
        intent.setData(Uri.parse(uri));
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_ARGUMENTS, arguments);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The app is for a logged-in user: with none the login flow comes first, and it opens this
        // screen again once it is done.
        if (!SessionContract.isLoggedIn(this)) {
            startActivity(FlowActivity.createIntent(this));
            finish();
            return;
        }
        // A title change in the navigation also redraws the bar, so it matches the screen on top.
        getNavigation().addListener(new TitleListener() {
            @Override
            public void onTitleChanged(String title) {
                setTitle(title);
                refreshActionBar();
            }
        });
        // A recreated activity gets its screens back from the saved navigation state.
        if (savedInstanceState == null) {
            open(getIntent());
        }
        // Runs on recreation too, because the listeners and the receiver belong to this instance.
        addDeviceParts(savedInstanceState);
    }

    /**
     * The offline bar under the screens, the device watcher behind the connect icon, the app's
     * connection state and, at a first start, the storage check, whose warnings show the
     * no-SD-card dialog.
     */
    private void addDeviceParts(Bundle savedInstanceState) {
        FragmentManager fragments = getSupportFragmentManager();
        // The fragment manager restores added fragments after recreation. The fragments and the
        // storage check are therefore added only on a first creation; adding them again would make
        // duplicates.
        if (savedInstanceState == null) {
            fragments.beginTransaction()
                    .add(R.id.offline_bar, new OfflineBarFragment())
                    .add(new DeviceStatusFragment(), DeviceStatusFragment.TAG)
                    .commit();
            // Runs the commit now instead of later on the main thread, so the fragments are in the
            // manager for the lookups below.
            fragments.executePendingTransactions();
            new StorageCheckTask(this, new StorageLocations(this)).execute();
        }
        final ConnectIconView connectIcon = (ConnectIconView) findViewById(R.id.connect_icon);
        final DeviceStatusFragment deviceStatus = DeviceStatusFragment.from(this);
        // The connect icon listens to the device fragment, and taps on the icon are logged through
        // that fragment.
        deviceStatus.addListener(connectIcon);
        connectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deviceStatus.logConnectButtonTap(connectIcon);
            }
        });
        // Connectivity state comes through this loader, fed by the ConnectivityMonitor taken from
        // the ServiceLocator.
        getSupportLoaderManager().initLoader(R.id.loader_connectivity, null,
                new ConnectivityLoaderCallbacks(this, ServiceLocator.get(ConnectivityMonitor.class)));
        IntentFilter storageWarnings = new IntentFilter("com.spotify.mobile.android.broadcast.settings_low.error");
        storageWarnings.addAction("com.spotify.mobile.android.broadcast.cache_low.error");
        // Both storage warning actions go to one receiver, registered on each creation and
        // unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(storageReceiver, storageWarnings);
    }

    private final BroadcastReceiver storageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // One check can send both warnings; one dialog tells of them.
            FragmentManager fragments = getSupportFragmentManager();
            // show only queues its transaction, so executePendingTransactions makes the dialog
            // findable by tag before a second broadcast arrives. Otherwise each of the two
            // warnings could open a dialog of its own.
            if (fragments.findFragmentByTag("no_sd_card") == null) {
                new NoSdCardDialogFragment().show(fragments, "no_sd_card");
                fragments.executePendingTransactions();
            }
        }
    };

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(storageReceiver);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent return the newest intent rather than the one that started the activity.
        setIntent(intent);
        // A new intent pushes another screen on top; it does not clear the stack.
        open(intent);
    }

    @Override
    public void onBackPressed() {
        // pop reports whether it went back a screen. When it did not, the default back handling
        // closes the activity.
        if (!getNavigation().pop()) {
            super.onBackPressed();
        }
    }

    /**
     * The action bar's nav button goes back as the back key does.
     */
    @Override
    public void onNavigationButtonClicked() {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The service is told the screen is in front on every resume and behind on every pause, so
        // the two messages always alternate.
        startService(SpotifyService.createIntent(this, SpotifyService.ACTION_FOREGROUND));
    }

    @Override
    protected void onPause() {
        super.onPause();
        startService(SpotifyService.createIntent(this, SpotifyService.ACTION_BACKGROUND));
    }

    private void open(Intent intent) {
        String uri = intent.getDataString() != null ? intent.getDataString() : ViewUri.HOME.toString();
        Fragment fragment = createFragment(uri);
        // A URI with no screen is logged and ignored, and the current screen stays.
        if (fragment == null) {
            Logger.error("No screen for %s", uri);
            return;
        }
        Bundle arguments = intent.getBundleExtra(EXTRA_ARGUMENTS);
        if (arguments == null) {
            arguments = new Bundle();
        }
        // The uri is always put in the arguments, replacing any uri entry in the bundle that was
        // passed in.
        arguments.putString("uri", uri);
        fragment.setArguments(arguments);
        String title = intent.getStringExtra(EXTRA_TITLE);
        // The intent's title wins. Only without one does a TitledFragment supply its own title,
        // and other screens get null.
        if (title == null && fragment instanceof TitledFragment) {
            title = ((TitledFragment) fragment).getTitle(this);
        }
        getNavigation().push(fragment, title);
    }

    /**
     * The screen for a URI, or null when the app has none for it.
     */
    static Fragment createFragment(String uri) {
        // The tests run in order and the first that passes wins, so a uri that fits two tests gets
        // the earlier screen.
        if (ViewUri.HOME.toString().equals(uri)) {
            return new HomeFragment();
        }
        // The flat collection lists the items of every kind together, the recently added and the
        // current favorites; otherwise the collection shows them by kind.
        if (ViewUri.COLLECTION.toString().equals(uri)) {
            return FeatureToggles.COLLECTION_FLAT.isEnabled()
                    ? CollectionOverviewFragment.newInstance() : CollectionFragment.newInstance();
        }
        if (ViewUri.COLLECTION_RECENTLY_ADDED.toString().equals(uri) || ViewUri.COLLECTION_CURRENT_FAVORITES.toString().equals(uri)) {
            return CollectionListFragment.newInstance(uri);
        }
        if (ArtistsSection.VIEW_URI.equals(uri)) {
            return new ArtistsSection();
        }
        if (AlbumsSection.VIEW_URI.equals(uri)) {
            return new AlbumsSection();
        }
        if (PlaylistsSection.VIEW_URI.equals(uri)) {
            return new PlaylistsSection();
        }
        if (TracksSection.VIEW_URI.equals(uri)) {
            return new TracksSection();
        }
        if (ViewUri.PEOPLE.toString().equals(uri)) {
            return new PeopleFragment();
        }
        if (ViewUri.RADIO.toString().equals(uri)) {
            return new RadioFragment();
        }
        if (ViewUri.PLAYLISTS.toString().equals(uri)) {
            return new PlaylistContainerFragment();
        }
        // SpotifyLink parses the uri's type. Album, playlist, starred and toplist links go to
        // their screens before the remaining tests run.
        SpotifyLink.LinkType linkType = new SpotifyLink(uri).getLinkType();
        if (linkType == SpotifyLink.LinkType.ALBUM) {
            return new AlbumFragment();
        }
        if (linkType == SpotifyLink.LinkType.PLAYLIST || linkType == SpotifyLink.LinkType.STARRED
                || linkType == SpotifyLink.LinkType.TOPLIST) {
            return new PlaylistFragment();
        }
        if (ViewUri.BROWSE.toString().equals(uri)) {
            return new BrowseFragment();
        }
        if (ViewUri.BROWSE_CATEGORY.toString().equals(uri)) {
            return new BrowseSectionFragment();
        }
        // These ViewUri values are used as regular expressions, and String.matches needs the whole
        // uri to fit. Each pattern can therefore cover many uris, not just one.
        if (uri.matches(ViewUri.ARTIST.toString())) {
            return new ArtistFragment();
        }
        if (uri.matches(ViewUri.ARTIST_SIMILAR.toString())) {
            return new RelatedArtistsFragment();
        }
        if (uri.matches(ViewUri.ARTIST_RELEASES.toString())) {
            return new ReleasesFragment();
        }
        if (uri.matches(ViewUri.ARTIST_CONCERTS.toString())) {
            return new ConcertsFragment();
        }
        // With the search toggle off, the search uri falls through to null and is logged as having
        // no screen.
        if (ViewUri.SEARCH.toString().equals(uri) && FeatureToggles.SEARCH.isEnabled()) {
            return new SearchFragment();
        }
        return null;
    }

    @Override
    public void setTitle(Fragment fragment, String title) {
        // The title is stored for that fragment, and the bar is then set from the navigation's
        // title rather than from the argument.
        getNavigation().setFragmentTitle(fragment, title);
        setTitle(getNavigation().getTitle());
    }

    @Override
    public void invalidateActionBar() {
        refreshActionBar();
    }
}
