/*
 * Checks the update flow: with the server's versionCode raised to 2, the version-check service
 * must flag a new version and save the downloaded package. The start screen must then launch the
 * package installer and finish, and home must show the "update" dialog instead of the "pop" one.
 * With the data unchanged, nothing is flagged or saved.
 */
package com.beldavio.catchtoy.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.beldavio.catchtoy.AppContext;
import com.beldavio.catchtoy.AppTest;
import com.beldavio.catchtoy.activity.MainActivity;
import com.beldavio.catchtoy.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends AppTest {

    /** Runs the version service as Android would, on its own thread. */
    private void runVersionService() {
        // The service is created through Robolectric so it has a context, but onHandleIntent runs
        // on a separate thread. The helper returns only after that thread ends, so the check and
        // any download are complete before the assertions run.
        final CheckNewVersionService service = Robolectric.buildService(CheckNewVersionService.class).create().get();
        Thread worker = new Thread(() -> service.onHandleIntent(new Intent()));
        worker.start();
        waitFor(() -> !worker.isAlive());
    }

    @Test
    public void newerVersionIsDownloadedAndInstalledFromTheStartScreen() throws Exception {
        server.data().getAsJsonObject("version").addProperty("versionCode", 2);
        runVersionService();
        assertTrue(UpdateChecker.hasNewVersion());
        // The saved package, read back as UTF-8, must hold exactly the text the server serves for
        // downloads.
        assertEquals("stand-in package", new String(java.nio.file.Files.readAllBytes(UpdateChecker.packageFile().toPath()), "UTF-8"));

        shadowOf(AppContext.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        advance(1000);
        // The start screen must start a view of the package file's MIME type, which is how the
        // system installer is opened, and then finish itself.
        Intent install = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(start.isFinishing());
    }

    @Test
    public void homeShowsTheUpdateDialogInsteadOfThePopup() {
        server.data().getAsJsonObject("version").addProperty("versionCode", 2);
        runVersionService();
        login("wx-code-alice");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> true);
        advance(3000);
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("update"));
        assertNull(home.getSupportFragmentManager().findFragmentByTag("pop"));
    }

    @Test
    public void sameVersionChangesNothing() {
        runVersionService();
        assertFalse(UpdateChecker.hasNewVersion());
        // The package file is written only when a newer version is found.
        assertFalse(UpdateChecker.packageFile().exists());
    }
}
