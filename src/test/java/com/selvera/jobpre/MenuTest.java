/*
 * Drives the navigation sheet, the toolbar menu and the outside links of the home screens. Each
 * test acts on a control and then reads the intent Robolectric recorded as the next started
 * activity to see where the app went. pick() and menuItem() wrap the sheet and toolbar lookups.
 * When a screen's contents must be checked as well, the recorded intent is opened with start().
 */
package com.selvera.jobpre;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.selvera.jobpre.activities.AboutActivity;
import com.selvera.jobpre.activities.DisclaimerActivity;
import com.selvera.jobpre.activities.InfoActivity;
import com.selvera.jobpre.activities.MainActivity;
import com.selvera.jobpre.activities.ProfileActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MenuTest extends AppTestBase {

    /**
     * Idles the main looper before the toolbar menu is read, so queued work has run and the item's
     * visibility is current.
     */
    private MenuItem menuItem(Activity a, int id) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    /** Clicks a sheet item; the sheet closes and the started screen's intent is returned. */
    private Intent pick(Activity a, int id) {
        Dialog sheet = openSheet(a);
        assertTrue(sheet.findViewById(id).performClick());
        assertFalse(sheet.isShowing());
        // Null when the item started no activity, which is what the Home entry expects.
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * The host is matched by suffix, so a subdomain of the expected host also passes. The actual
     * host is the failure message.
     */
    private void assertView(Intent i, String host) {
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https", i.getData().getScheme());
        assertTrue(i.getData().getHost(), i.getData().getHost().endsWith(host));
    }

    @Test
    public void sheetShowsUserAndOpensEachScreen() throws Exception {
        String mobile = signUp();
        Activity home = launch();
        Dialog sheet = openSheet(home);
        assertEquals("Test User", text(sheet.getWindow().getDecorView(), R.id.tvMenuName));
        assertEquals(mobile, text(sheet.getWindow().getDecorView(), R.id.tvMenuPhone));
        // The dashboard is already the current screen, so picking Home starts nothing.
        assertNull(pick(home, R.id.menuHome));
        assertEquals(ProfileActivity.class.getName(), pick(home, R.id.menuProfile).getComponent().getClassName());
        assertEquals(DisclaimerActivity.class.getName(), pick(home, R.id.menuDisclaimer).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), pick(home, R.id.menuAbout).getComponent().getClassName());

        // The Contact entry's intent carries TITLE and CONTENT extras. Starting it checks that
        // InfoActivity shows them as the toolbar title and the body text.
        Intent contact = pick(home, R.id.menuContact);
        Activity info = start(contact);
        assertTrue(info instanceof InfoActivity);
        assertEquals(contact.getStringExtra("TITLE"), ((Toolbar) info.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(contact.getStringExtra("CONTENT"), text(info.getWindow().getDecorView(), R.id.tvContent));
    }

    @Test
    public void homeCardsAndAboutLinksOpenTheirPages() {
        Activity home = launch();
        // Parallel arrays: card i must open an https view intent whose host ends with hosts[i].
        // Both Facebook cards share one host.
        int[] cards = {R.id.cardVideo, R.id.cardFBPage, R.id.cardFBGroup, R.id.cardWhatsApp};
        String[] hosts = {"youtube.com", "facebook.com", "facebook.com", "wa.me"};
        for (int i = 0; i < cards.length; i++) {
            click(home.getWindow().getDecorView(), cards[i]);
            assertView(shadowOf(home).getNextStartedActivity(), hosts[i]);
        }

        Activity about = start(pick(home, R.id.menuAbout));
        View root = about.getWindow().getDecorView();
        assertEquals("Version 1.0", text(root, R.id.tvVersion));
        int[] links = {R.id.btnFacebook, R.id.btnWebsite, R.id.btnWhatsapp};
        String[] linkHosts = {"facebook.com", "portal.example", "wa.me"};
        for (int i = 0; i < links.length; i++) {
            click(root, links[i]);
            assertView(shadowOf(about).getNextStartedActivity(), linkHosts[i]);
        }
    }

    @Test
    public void refreshReloadsListAndIsHiddenOnHome() {
        Activity home = launch();
        assertFalse(menuItem(home, R.id.action_refresh).isVisible());
        click(home.getWindow().getDecorView(), R.id.cardQBank);
        Activity main = next(home);
        assertTrue(main instanceof MainActivity);
        RecyclerView rv = main.findViewById(R.id.recyclerViewOrg);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        RecyclerView.Adapter<?> first = rv.getAdapter();

        // Refresh is hidden on the dashboard but shown on the organisation list. Selecting it must
        // return true, show a toast and install a new adapter with the same item count.
        MenuItem refresh = menuItem(main, R.id.action_refresh);
        assertTrue(refresh.isVisible());
        assertTrue(main.onOptionsItemSelected(refresh));
        waitForToast("Reloading...");
        // This compares references, so it waits for a new adapter object, not for changed
        // contents.
        waitFor(() -> rv.getAdapter() != first);
        assertEquals(first.getItemCount(), rv.getAdapter().getItemCount());
        assertEquals("Reloading...", ShadowToast.getTextOfLatestToast());
    }
}
