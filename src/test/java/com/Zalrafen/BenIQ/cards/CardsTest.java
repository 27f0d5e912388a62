/*
 * Drives the ID card screens under Robolectric: the card list on the main screen, the camera
 * screen, the name-and-save screen and the detail screen, plus the Card storage calls behind them.
 * Card.createCard makes a temporary card, which the list leaves out until saveCard names it. The
 * camera screen writes a real JPEG into the card's front or back image and passes the card on to
 * CardAddActivity. The detail screen shares images through the FILES authority. Several tests
 * check that card images end up without read access for others.
 */
package com.Zalrafen.BenIQ.cards;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.Zalrafen.BenIQ.IDCards.CameraActivity;
import com.Zalrafen.BenIQ.IDCards.CardAddActivity;
import com.Zalrafen.BenIQ.IDCards.CardDetailActivity;
import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.StandIn;
import com.Zalrafen.BenIQ.data.Card;
import com.Zalrafen.BenIQ.data.DataCard;
import com.Zalrafen.BenIQ.menu.MainActivity;
import com.Zalrafen.BenIQ.views.CameraSurfaceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import jazzyviewpager.JazzyViewPager;

/** ID cards: list, capture, name and save, view, edit, delete, share, and the Card rules. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CardsTest.HeldPictureCamera.class)
public class CardsTest {

    /**
     * The shadow camera hands an empty picture to the callback at once. This one keeps the
     * activity's own JPEG callback so that the test can hand it a real picture, as a device would.
     */
    @Implements(Camera.class)
    public static class HeldPictureCamera extends ShadowCamera {
        /**
         * Set by takePicture and cleared in setUp, so null shows that no picture has been asked
         * for yet.
         */
        static Camera.PictureCallback jpegCallback;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                Camera.PictureCallback jpeg) {
            // Nothing else happens here: the picture arrives only when the test calls this
            // callback itself.
            jpegCallback = jpeg;
        }
    }

    /**
     * The FileProvider authority that the URIs in the mail intent are expected to use.
     */
    private static final String FILES = "com.Zalrafen.BenIQ.fileprovider";

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StandIn.pointAppAtServer(app);
        // Static, so it would otherwise carry over from the previous test.
        HeldPictureCamera.jpegCallback = null;
        // FileProvider keeps its roots for the process, and each test has a new data directory
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @Test
    public void listShowsSavedCardsByNameAndItsAddEntriesOpenTheCamera() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.id_button).performClick();
        idle();
        View empty = main.get().findViewById(R.id.text_empty);
        ListView list = main.get().findViewById(R.id.list);
        // The empty text becomes visible once the list's load has run, while the list itself stays
        // hidden.
        StandIn.idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());

        // One saved card and one card that is only created. The second stays temporary, so it must
        // not appear in the list.
        Card saved = Card.createCard(app);
        saved.setFrontImage(app, jpeg());
        saved.saveCard(app, "Dental");
        Card.createCard(app, "never saved");
        File front = saved.getFrontImage(app);
        // Right after setFrontImage the file is readable by others; the check after resume shows
        // that the list's reload removes that.
        assertTrue(othersMayRead(front));
        // Pausing and resuming makes the list load again and pick up the saved card.
        main.pause().resume();
        StandIn.idleUntil(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.getVisibility());
        assertFalse("the list's resume makes the images owner-only", othersMayRead(front));
        // Two rows: the saved Dental card and a trailing entry for adding a card. The never-saved
        // card is absent.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Dental", label(list, 0));
        assertEquals("Add a new card", label(list, 1));

        // A card row opens the detail screen with that card as a parcel extra. The add row and the
        // add button both open the camera for a new front.
        list.getAdapter().getView(0, null, list).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(CardDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Dental", ((Card) detail.getParcelableExtra("card")).getName());

        list.getAdapter().getView(1, null, list).performClick();
        assertOpensCameraForNewFront(shadowOf(app).getNextStartedActivity());
        main.get().findViewById(R.id.btnAddCard).performClick();
        assertOpensCameraForNewFront(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void leavingTheListBeforeItLoadsStillMakesTheImagesOwnerOnly() throws Exception {
        File front = savedCard("Dental", false).getFrontImage(app);
        assertTrue(othersMayRead(front));
        // the member's data loads run ahead of the list's own task on the same executor
        CompletableFuture<Void> loading = new CompletableFuture<>();
        // This blocks the serial executor with a task that waits on loading, so the list's own
        // task queues behind it and cannot start while the activity is left.
        AsyncTask.SERIAL_EXECUTOR.execute(loading::join);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.id_button).performClick();
        idle();
        main.get().onBackPressed();
        idle();
        // The activity is backed out of twice and then destroyed while its task is still queued.
        main.get().onBackPressed();
        main.pause().stop().destroy();

        // The serial executor runs tasks in order. Once the marker task below completes, every
        // task queued before it has run, and idling the main looper then delivers their results.
        loading.complete(null);
        CompletableFuture<Void> ran = new CompletableFuture<>();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> ran.complete(null));
        ran.get(20, TimeUnit.SECONDS);
        idle();
        // The permissions still change even though the activity is gone.
        assertFalse(othersMayRead(front));
    }

    @Test
    public void captureAsksForTheCameraThenStoresTheFrontOfANewTemporaryCard() throws Exception {
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class,
                new Intent(app, CameraActivity.class).putExtra("isFront", true)).setup().get();
        ImageButton shoot = camera.findViewById(R.id.buttonClick);
        // The camera permission is requested during setup, and the shutter stays disabled until it
        // is granted.
        assertArrayEquals(new String[] {Manifest.permission.CAMERA},
                shadowOf(camera).getLastRequestedPermission().requestedPermissions);
        assertFalse(shoot.isEnabled());

        // A denial keeps the shutter disabled and shows a toast asking for the permission.
        camera.onRequestPermissionsResult(CameraActivity.CAMERA_PERMS,
                new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(shoot.isEnabled());
        assertEquals("Please grant camera permission to take a picture of your ID Card",
                ShadowToast.getTextOfLatestToast());

        // The shadow grant and the granted result together enable the shutter and put a camera
        // preview into the frame.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        camera.onRequestPermissionsResult(CameraActivity.CAMERA_PERMS,
                new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(shoot.isEnabled());
        FrameLayout preview = camera.findViewById(R.id.preview);
        assertTrue(preview.getChildAt(0) instanceof CameraSurfaceView);

        // After the click the shutter is disabled. The held callback then gets a real JPEG
        // together with the preview's camera.
        shoot.performClick();
        assertFalse("no second shot while the picture is taken", shoot.isEnabled());
        byte[] picture = jpeg();
        HeldPictureCamera.jpegCallback.onPictureTaken(picture, ((CameraSurfaceView) preview.getChildAt(0)).getCamera());

        // The camera screen finishes and starts CardAddActivity with FLAG_ACTIVITY_CLEAR_TOP. With
        // no card extra, it made a new temporary card whose front file holds exactly these bytes.
        // That card has no back and is not returned by getCards.
        assertTrue(camera.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CardAddActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        Card card = next.getParcelableExtra("card");
        assertTrue(card.isTemporaryCard());
        assertArrayEquals(picture, Files.readAllBytes(card.getFrontImage(app).toPath()));
        assertFalse(card.hasBackImage(app));
        assertTrue(Card.getCards(app).isEmpty());
    }

    @Test
    public void captureWithAutofocusStoresTheBackOfTheCardItWasGiven() throws Exception {
        // Autofocus is reported as a feature, and a card is passed in for its back side.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Card card = Card.createCard(app);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class,
                new Intent(app, CameraActivity.class).putExtra("isFront", false).putExtra("card", card)).setup().get();
        ImageButton shoot = camera.findViewById(R.id.buttonClick);
        Camera device = ((CameraSurfaceView) ((FrameLayout) camera.findViewById(R.id.preview)).getChildAt(0)).getCamera();

        // With autofocus the click starts focusing instead of taking the picture. No JPEG callback
        // is held until the focus callback fires, and even a failed focus (false) still goes on to
        // take the picture.
        shoot.performClick();
        assertFalse("no second shot while focusing", shoot.isEnabled());
        assertNull(HeldPictureCamera.jpegCallback);
        shadowOf(device).invokeAutoFocusCallback(false, device);
        byte[] picture = jpeg();
        HeldPictureCamera.jpegCallback.onPictureTaken(picture, device);

        // The same card id is passed on. Its back file holds the picture and its front stays
        // empty, read here through the test's own Card instance.
        Card passed = shadowOf(app).getNextStartedActivity().getParcelableExtra("card");
        assertEquals(card.getId(), passed.getId());
        assertArrayEquals(picture, Files.readAllBytes(card.getBackImage(app).toPath()));
        assertFalse(card.hasFrontImage(app));
    }

    @Test
    public void nameAndSaveShowsTheSidesRetakesAndSavesOnlyANamedCard() throws Exception {
        Card card = Card.createCard(app);
        card.setFrontImage(app, jpeg());
        CardAddActivity add = Robolectric.buildActivity(CardAddActivity.class,
                new Intent(app, CardAddActivity.class).putExtra("card", card)).setup().get();
        // A card with only a front image shows the front picture, hides the back image and shows
        // the back's empty text.
        ImageView front = add.findViewById(R.id.image_cardfront);
        assertEquals(View.VISIBLE, front.getVisibility());
        assertNotNull(front.getDrawable());
        assertEquals(View.GONE, add.findViewById(R.id.text_cardfrontempty).getVisibility());
        assertEquals(View.GONE, add.findViewById(R.id.image_cardback).getVisibility());
        View backEmpty = add.findViewById(R.id.text_cardbackempty);
        assertEquals(View.VISIBLE, backEmpty.getVisibility());

        // Tapping the empty back opens the camera for the back of this same card.
        backEmpty.performClick();
        Intent retake = shadowOf(app).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), retake.getComponent().getClassName());
        assertFalse(retake.getBooleanExtra("isFront", true));
        assertEquals(card.getId(), ((Card) retake.getParcelableExtra("card")).getId());

        EditText name = add.findViewById(R.id.edit_cardname);
        TextView save = add.findViewById(R.id.card_save);
        // A name of only spaces is rejected: the screen stays open and nothing is stored. A real
        // name stores the card and closes the screen.
        name.setText("   ");
        save.performClick();
        assertFalse(add.isFinishing());
        assertTrue(Card.getCards(app).isEmpty());

        name.setText("Medical");
        save.performClick();
        assertTrue(add.isFinishing());
        List<DataCard> cards = Card.getCards(app);
        assertEquals(1, cards.size());
        assertEquals("Medical", cards.get(0).card_name);

        // Cancel on a fresh card with no images closes the screen without storing the card, so the
        // count stays at one.
        CardAddActivity cancelled = Robolectric.buildActivity(CardAddActivity.class,
                new Intent(app, CardAddActivity.class).putExtra("card", Card.createCard(app))).setup().get();
        assertEquals(View.VISIBLE, cancelled.findViewById(R.id.text_cardfrontempty).getVisibility());
        cancelled.findViewById(R.id.card_cancel).performClick();
        assertTrue(cancelled.isFinishing());
        assertEquals(1, Card.getCards(app).size());
    }

    @Test
    public void viewShowsNameAndSidesAndSharesTheImagesByMail() throws Exception {
        // A card with both sides gives two pager pages and a visible email item.
        Card card = savedCard("Vision", true);
        CardDetailActivity detail = showDetail(card).get();
        assertEquals("Vision", detail.getTitle().toString());
        JazzyViewPager pager = detail.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());
        assertTrue(shadowOf(detail).getOptionsMenu().findItem(R.id.email).isVisible());

        // Email sends both images in one ACTION_SEND_MULTIPLE intent of type message/rfc822. The
        // card name is the subject, and the FileProvider URIs list the front before the back.
        shadowOf(detail).clickMenuItem(R.id.email);
        Intent mail = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertEquals("Vision", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        ArrayList<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, files.size());
        assertEquals(FileProvider.getUriForFile(app, FILES, card.getFrontImage(app)), files.get(0));
        assertEquals(FileProvider.getUriForFile(app, FILES, card.getBackImage(app)), files.get(1));

        // With only a back image there is one page and the email item is hidden. The card is read
        // back from storage before it is shown.
        Card backOnly = Card.createCard(app);
        backOnly.setBackImage(app, jpeg());
        backOnly.saveCard(app, "Back only");
        CardDetailActivity noFront = showDetail(Card.getCard(app, backOnly.getId())).get();
        assertEquals(1, ((JazzyViewPager) noFront.findViewById(R.id.pager)).getAdapter().getCount());
        assertFalse(shadowOf(noFront).getOptionsMenu().findItem(R.id.email).isVisible());
    }

    @Test
    public void shareKeepsTheImagesPrivateAndLetsTheMailAppReadThem() throws Exception {
        Card card = savedCard("Dental", false);
        File front = card.getFrontImage(app);
        // The images are made owner-only first. Sharing keeps them that way, and the intent
        // instead grants read access to the URIs.
        Card.cleanUpPermissions(app);
        CardDetailActivity detail = showDetail(card).get();
        shadowOf(detail).clickMenuItem(R.id.email);
        Intent mail = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertFalse(othersMayRead(front));
        assertTrue((mail.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri shared = mail.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
        // Querying the shared URI through the content resolver returns the file's name and size,
        // so a receiver can read it without access to the file itself.
        try (Cursor file = app.getContentResolver().query(shared, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals(front.getName(), file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(front.length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void editReturnsToTheListAndDeleteAsksFirst() throws Exception {
        Card card = savedCard("Drug", false);
        ActivityController<CardDetailActivity> shown = showDetail(card);
        CardDetailActivity detail = shown.get();
        shadowOf(detail).clickMenuItem(R.id.edit);
        // Peeking leaves the intent in the queue. receiveResult hands back result code 0 with no
        // data, and on resume the detail screen finishes.
        Intent edit = shadowOf(detail).peekNextStartedActivityForResult().intent;
        assertEquals(CardAddActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(card.getId(), ((Card) edit.getParcelableExtra("card")).getId());
        shadowOf(detail).receiveResult(edit, 0, null);
        shown.pause().resume();
        assertTrue("back from editing closes the detail so the list reloads", detail.isFinishing());

        CardDetailActivity again = showDetail(card).get();
        shadowOf(again).clickMenuItem(R.id.delete);
        // The negative button keeps the card and leaves the screen open. After a second delete,
        // the positive button removes the card and finishes the screen.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(again.isFinishing());
        assertNotNull(Card.getCard(app, card.getId()));

        shadowOf(again).clickMenuItem(R.id.delete);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(again.isFinishing());
        assertNull(Card.getCard(app, card.getId()));
    }

    @Test
    public void aNewCardIsTemporaryUntilSavedAndDeleteRemovesItsFiles() throws Exception {
        // A created card is temporary and unlisted until saveCard gives it a name.
        Card card = Card.createCard(app);
        assertTrue(card.isTemporaryCard());
        assertTrue(Card.getCards(app).isEmpty());
        card.setFrontImage(app, jpeg());
        card.setBackImage(app, jpeg());
        card.saveCard(app, "Medical");
        assertFalse(card.isTemporaryCard());
        assertEquals("Medical", Card.getCards(app).get(0).card_name);

        File front = card.getFrontImage(app);
        File back = card.getBackImage(app);
        long id = card.getId();
        // delete removes both image files and the stored record, and the card no longer reports a
        // front image.
        card.delete(app);
        assertFalse(front.exists());
        assertFalse(back.exists());
        assertNull(Card.getCard(app, id));
        assertTrue(Card.getCards(app).isEmpty());
        assertFalse(card.hasFrontImage(app));
    }

    @Test
    public void applicationStartMakesTheImagesOwnerOnly() throws Exception {
        Card card = Card.createCard(app);
        card.setFrontImage(app, jpeg());
        File front = card.getFrontImage(app);
        // setReadable(true, false) opens the file to everyone. Running the application's onCreate
        // again makes it owner-only, so the test waits for that. The owner keeps read access.
        front.setReadable(true, false);
        assertTrue(othersMayRead(front));
        app.onCreate();
        StandIn.idleUntil(() -> !othersMayRead(front));
        assertTrue(front.canRead());
    }

    /**
     * Returns the card as read back from storage by its id, not the instance built here.
     */
    private Card savedCard(String name, boolean withBack) throws Exception {
        Card card = Card.createCard(app);
        card.setFrontImage(app, jpeg());
        if (withBack) {
            card.setBackImage(app, jpeg());
        }
        card.saveCard(app, name);
        return Card.getCard(app, card.getId());
    }

    /**
     * Idles the main looper after setup, so that work posted during creation is done before the
     * test inspects the screen.
     */
    private ActivityController<CardDetailActivity> showDetail(Card card) {
        ActivityController<CardDetailActivity> controller = Robolectric.buildActivity(CardDetailActivity.class,
                new Intent(app, CardDetailActivity.class).putExtra("card", card)).setup();
        idle();
        return controller;
    }

    /**
     * With no card extra, the camera creates a new temporary card, as the capture test shows.
     */
    private static void assertOpensCameraForNewFront(Intent intent) {
        assertEquals(CameraActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("isFront", false));
        assertFalse(intent.hasExtra("card"));
    }

    /**
     * Builds a fresh row view for the position and reads its label.
     */
    private static String label(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.main_list_label)).getText().toString();
    }

    /**
     * Reads the POSIX permission bits, so it needs a file system that keeps them; an IOException
     * fails the test.
     */
    private static boolean othersMayRead(File file) {
        try {
            return Files.getPosixFilePermissions(file.toPath()).contains(PosixFilePermission.OTHERS_READ);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A 64 by 40 all-black RGB image encoded as a real JPEG, so the screens can decode it into a
     * drawable.
     */
    private static byte[] jpeg() throws Exception {
        BufferedImage image = new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /**
     * Runs the tasks queued on the main looper.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
