package com.selvera.jobpre;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.selvera.jobpre.database.AppDatabase;
import com.selvera.jobpre.models.AuthResponse;
import com.selvera.jobpre.models.RegisterRequest;
import com.selvera.jobpre.network.ApiClient;
import com.selvera.jobpre.network.ApiService;
import com.selvera.jobpre.utils.CacheManager;
import com.selvera.jobpre.utils.SessionManager;
import com.selvera.jobpre.utils.WalletManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import stubs.StandInServer;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-in once for the run, points the app at it, and gives each test a fresh
 * install: the app's process-wide singletons are dropped, as a new process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StandInServer server;
    private static int users;

    @Before
    public void freshInstall() throws Exception {
        // Started once and kept in a static field, so every test in the run talks to the same
        // server.
        if (server == null) server = StandInServer.start();
        // Set before any client is built, since ApiClient reads the property on each getClient.
        System.setProperty("api.base.url", server.baseUrl());
        // Each listed class must keep its singleton in a static field named instance.
        for (Class<?> c : new Class<?>[]{WalletManager.class, CacheManager.class, AppDatabase.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            // Only the database is closed before being dropped; the other singletons are simply
            // dropped, and the next getInstance or getDatabase builds them anew.
            if (f.get(null) instanceof AppDatabase) ((AppDatabase) f.get(null)).close();
            f.set(null, null);
        }
    }

    protected Context context() {
        return ApplicationProvider.getApplicationContext();
    }

    /** Signs a new user up on the stand-in and keeps the session as sign-up does; returns the mobile. */
    protected String signUp() throws java.io.IOException {
        // A run-wide counter gives 01810000001, then 01810000002, and so on, so no two tests
        // register the same number on the one server.
        String mobile = String.format("0181%07d", ++users);
        // No context, so no token is sent, as for a real sign-up. execute() blocks the test thread
        // until the answer arrives.
        AuthResponse auth = ApiClient.getClient().create(ApiService.class).register(
                new RegisterRequest("Test User", mobile + "@example.com", mobile, "secret1", "secret1")).execute().body();
        // The session is saved directly, so tests start signed in without going through the
        // sign-up screen.
        new SessionManager(context()).saveSession(auth.getToken(), auth.getUser());
        return mobile;
    }

    /** The launcher activity the manifest names, started as the home screen would start it. */
    protected Activity launch() {
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        assertNotNull(intent);
        return start(intent);
    }

    protected Activity start(Intent intent) {
        // setup() takes the activity through create, start, resume and visible, as a real launch
        // would.
        return (Activity) Robolectric.buildActivity(activityClass(intent), intent).setup().get();
    }

    /** Starts the screen that `from` asked for last, as the system would. */
    protected Activity next(Activity from) {
        return nextController(from).get();
    }

    /** Like next(), with the controller by which a test leaves the screen. */
    protected ActivityController<? extends Activity> nextController(Activity from) {
        // This takes the intent off Robolectric's queue. A second call returns the next started
        // intent, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        return Robolectric.buildActivity(activityClass(intent), intent).setup();
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Only explicit intents work, because getComponent() is null for an implicit one.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    protected void waitFor(BooleanSupplier condition) {
        // Gives up after 10 seconds, polling every 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs the queued main-looper tasks, where Retrofit callbacks are posted.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until every network call has answered on it. */
    protected void waitForCalls() {
        // Any client's dispatcher is the shared one. The final idle delivers callbacks that were
        // posted as the count reached zero.
        Dispatcher calls = ((OkHttpClient) ApiClient.getClient().callFactory()).dispatcher();
        waitFor(() -> calls.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Makes the wallet expired (a test may only lock it further), as a day past its expiry would. */
    protected void expireWallet() {
        WalletManager.getInstance(context());
        // A fixed past date, so the wallet reads as expired on whatever day the tests run.
        // commit() writes synchronously.
        context().getSharedPreferences("app_wallet_pref", Context.MODE_PRIVATE).edit()
                .putString("wallet_expire_date", "2020-01-01 00:00:00").commit();
    }

    /** Row i of a list, once the list has it, laid out as on a phone screen. */
    protected View row(RecyclerView rv, int i) {
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > i);
        // Measuring and laying out binds the visible rows. Without it,
        // findViewHolderForAdapterPosition returns null.
        rv.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(2400, EXACTLY));
        rv.layout(0, 0, 1080, 2400);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    protected View row(Activity a, int listId, int i) {
        return row((RecyclerView) a.findViewById(listId), i);
    }

    /** Opens the toolbar's bottom-sheet menu. */
    protected Dialog openSheet(Activity a) {
        shadowOf(a).clickMenuItem(R.id.action_custom_menu);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
        return sheet;
    }

    protected View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    protected String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected void type(View root, int id, String value) {
        ((TextView) root.findViewById(id)).setText(value);
    }

    protected void click(View root, int id) {
        // performClick() returns false when the view has no click listener, so a missing handler
        // fails the test.
        assertTrue(root.findViewById(id).performClick());
    }
}
