package com.bririnex.outfitideas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.squareup.picasso.PicassoProvider;

import dmax.dialog.SpotsDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import fileserver.FileServer;

/**
 * What the host does for the tests as Android would for the app: the stub server on port 80
 * serves a fresh copy of stubs/www (stubs/hosts points the app's host names at it), Picasso's
 * provider is created, activities start from intents, and the main looper runs. Then the checks
 * that the design and the favourite screens share.
 */
public class Host {

    public static final Path ROOT = Paths.get("target", "stub-www");

    public static void start() throws IOException {
        Path www = Paths.get("stubs", "www");
        try (Stream<Path> files = Files.walk(www)) {
            for (Path from : (Iterable<Path>) files::iterator) {
                Path to = ROOT.resolve(www.relativize(from).toString());
                if (Files.isDirectory(from)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        try {
            FileServer.start(80, ROOT.toFile());
        } catch (BindException alreadyServing) {
            // an earlier test started it in this JVM
        }
        Robolectric.setupContentProvider(PicassoProvider.class);
        // SpotsDialog animates without end, which would keep the looper busy.
        ShadowChoreographer.setPaused(true);
    }

    /** Makes the stub server answer path with body until the next start(). */
    public static void serve(String path, String body) throws IOException {
        Files.write(ROOT.resolve(path), body.getBytes(StandardCharsets.UTF_8));
    }

    /** Starts the app from its launcher intent. */
    public static MainActivity launchApp() {
        Context app = RuntimeEnvironment.getApplication();
        return (MainActivity) start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the activity that the given one asked for last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        return (T) start(shadowOf(from).getNextStartedActivity());
    }

    static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Scrolls the grid to the cell at position and gives its view once it is bound. */
    public static View cell(RecyclerView grid, int position) {
        grid.scrollToPosition(position);
        waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Runs the main looper, with the clock, until done holds; fails after about 15 s. */
    public static void waitFor(BooleanSupplier done) {
        boolean held = done.getAsBoolean();
        for (int i = 0; i < 300 && !held; i++) {
            runFor(50);
            held = done.getAsBoolean();
        }
        assertTrue(held);
    }

    /** Runs the main looper for the given time, for things that must not happen. */
    public static void runFor(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A grid cell is an ad after every four photos: at 4, 9, 14 and so on. */
    public static void assertAdCellAfterEveryFourth(RecyclerView grid) {
        for (int position = 0; position < grid.getAdapter().getItemCount(); position++) {
            boolean ad = position % 5 == 4;
            View cell = cell(grid, position);
            assertEquals(ad, cell.findViewById(R.id.native_ad_container).getVisibility() == View.VISIBLE);
            assertEquals(ad, cell.findViewById(R.id.photo_parent).getVisibility() == View.GONE);
        }
    }

    /** Of six page changes from the first page, the sixth shows the SpotsDialog, then the ad. */
    public static void assertInterstitialOnSixthPageChange(Activity detail) {
        View next = detail.findViewById(R.id.btn_next);
        for (int i = 0; i < 5; i++) {
            next.performClick();
        }
        assertFalse(ShadowDialog.getLatestDialog() instanceof SpotsDialog);
        next.performClick();
        Dialog spots = ShadowDialog.getLatestDialog();
        assertTrue(spots instanceof SpotsDialog && spots.isShowing());
        assertEquals("show ads", ShadowToast.getTextOfLatestToast());
        runFor(2100);
        assertFalse(spots.isShowing());
        // Once the closed ad is replaced, the reload stops and leaves nothing scheduled.
        runFor(1100);
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    /** Each share button sends the page's image, saved as a PNG, through a chooser. */
    public static void assertSharesThePage(Activity detail) {
        int[] buttons = {R.id.btn_share, R.id.btn_whatsup, R.id.btn_fb, R.id.btn_insta};
        String[] packages = {null, "com.whatsapp", "com.facebook.katana", "com.instagram.android"};
        for (int i = 1; i < packages.length; i++) {
            PackageInfo app = new PackageInfo();
            app.packageName = packages[i];
            shadowOf(detail.getPackageManager()).installPackage(app);
        }
        for (int i = 0; i < buttons.length; i++) {
            detail.findViewById(buttons[i]).performClick();
            // Picasso holds a share's target weakly; the screen must keep it while the image loads.
            System.gc();
            Intent[] chooser = new Intent[1];
            waitFor(() -> (chooser[0] = shadowOf(detail).getNextStartedActivity()) != null);

            assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
            Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(packages[i], send.getPackage());
            File png = new File(send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath());
            assertTrue(png.getName().endsWith(".png") && png.length() > 0);
        }
    }
}
