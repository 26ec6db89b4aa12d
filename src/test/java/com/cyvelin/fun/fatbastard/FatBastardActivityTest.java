/*
 * Robolectric tests that drive FatBastardActivity through its list, its three-wide button grid,
 * the pick panel that the menu key opens, its dialogs and its key handling. start() runs before
 * every test: it makes every player source playable, records the bytes the activity hands the
 * player through a file descriptor, brings the activity up to resumed and runs pending looper
 * work. The helpers find views, tap rows, pick dialog items and build the expected byte content of
 * previews and saved files. removeSaved deletes what saves wrote, so no test sees another's file.
 * Tests read the activity's package-visible fields (mediaPlayer, itemsSelectd, mSoundManager,
 * lastStreamId) directly.
 */
package com.cyvelin.fun.fatbastard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.SoundPool;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdSize;
import com.google.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FatBastardActivityTest {
	/**
	 * Folder that saves write to; the save toast, the inserted DATA column and removeSaved all use
	 * this exact path.
	 */
	private static final String DIR = "/sdcard/media/audio/ringtones/";

	private ActivityController<FatBastardActivity> controller;
	private FatBastardActivity activity;
	private ListView list;
	/**
	 * Last bytes read from a descriptor given to the player; each new descriptor overwrites it.
	 */
	private byte[] preview;

	@Before
	public void start() {
		// MediaInfo takes a duration (400 ms) and a preparation delay (0), so every source
		// prepares at once and playback doesn't fail for an unknown source.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
		// Reads the descriptor's content when the activity sets it as the player's source, then
		// maps every descriptor to the same key, so the media info provider above still accepts
		// it.
		DataSource.setFileDescriptorTransform((fd, offset) -> {
			try {
				preview = new FileInputStream(fd).readAllBytes();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			return "preview";
		});
		// setup() runs create, start, postCreate, resume and visible, so the list, grid and ad are
		// already built.
		controller = Robolectric.buildActivity(FatBastardActivity.class).setup();
		// Runs work the activity posted to the main looper so the assertions see its effects.
		ShadowLooper.idleMainLooper();
		activity = controller.get();
		list = activity.getListView();
	}

	@After
	public void removeSaved() {
		// These are the two file names the save tests produce; delete() just returns false when a
		// file is absent.
		for (String name : new String[] {"Ringtone1.mp3", "Dr evil.mp3"}) {
			new File(DIR + name).delete();
		}
	}

	private View view(int id) {
		return activity.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	/**
	 * The grid is a column of rows holding three buttons each. Position / 3 picks the row and
	 * position % 3 picks the button, so 51 gives row 17, button3, and 52 gives row 17, button2.
	 */
	private Button gridButton(int position) {
		View row = ((LinearLayout) view(R.id.scrollTable)).getChildAt(position / 3);
		return (Button) row.findViewById(new int[] {R.id.button1, R.id.button2, R.id.button3}[position % 3]);
	}

	private void tap(int position) {
		// Passes a null view and uses the position as the row id too.
		list.performItemClick(null, position, position);
	}

	private boolean key(int keyCode) {
		// Calls onKeyDown directly, without dispatchKeyEvent, and returns whether the activity
		// consumed the key.
		return activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	private void choose(String title, int item) {
		// Fails unless the newest dialog has the expected title, then clicks the item at that
		// zero-based index.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		shadowOf(dialog).clickOnItem(item);
	}

	private int playing() {
		assertTrue(activity.mediaPlayer.isPlaying());
		// Returns the raw resource id the shadow player was last given, after checking that it is
		// playing.
		return shadowOf(activity.mediaPlayer).getSourceResId();
	}

	/**
	 * Expected output of a preview or save: each clip's raw bytes in order, then R.raw.blank
	 * appended once. For example, clips(R.raw.dr_evil) is dr_evil's bytes followed by blank's
	 * bytes.
	 */
	private byte[] clips(int... ids) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int id : ids) {
			out.write(activity.getResources().openRawResource(id).readAllBytes());
		}
		out.write(activity.getResources().openRawResource(R.raw.blank).readAllBytes());
		return out.toByteArray();
	}

	/** The bytes that previewSound handed to the player through its temp file's descriptor. */
	private byte[] previewed() {
		assertTrue(activity.mediaPlayer.isPlaying());
		return preview;
	}

	private byte[] saved(String name) throws IOException {
		// Throws if the activity never wrote the file, which fails the test.
		return Files.readAllBytes(new File(DIR + name).toPath());
	}

	@Test
	public void startShowsNumberedListGridAndAd() {
		assertEquals(52, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("1.", ((TextView) first.findViewById(R.id.txtNumber)).getText().toString());
		assertEquals("Baby back ribs", ((TextView) first.findViewById(R.id.label)).getText().toString());
		View last = list.getAdapter().getView(51, null, list);
		assertEquals("52.", ((TextView) last.findViewById(R.id.txtNumber)).getText().toString());
		assertEquals("Your prettier", ((TextView) last.findViewById(R.id.label)).getText().toString());

		assertEquals(View.GONE, view(R.id.scrollView1).getVisibility());
		// 52 items at three per row need 18 rows (17 full rows plus one with a single button),
		// leaving 2 spare slots.
		assertEquals(18, ((LinearLayout) view(R.id.scrollTable)).getChildCount());
		assertEquals("5. Dr evil", gridButton(4).getText().toString());
		assertEquals("52. Your prettier", gridButton(51).getText().toString());
		// Slot 52 is the second button of row 17, past the last item, so it is hidden rather than
		// removed.
		assertEquals(View.INVISIBLE, gridButton(52).getVisibility());

		assertEquals(View.GONE, view(R.id.hiddenCenterPane).getVisibility());
		assertTrue(((LinearLayout) view(R.id.addLayout)).getChildAt(0) instanceof AdView);
	}

	@Test
	public void tapPlaysClipAndItemThreeGoesThroughPreview() throws IOException {
		tap(4);
		assertEquals(R.raw.dr_evil, playing());
		gridButton(1).performClick();
		assertEquals(R.raw.creepy_laugh, playing());

		// Row 2 plays through the preview path rather than a raw resource, so its result is
		// checked as bytes: creepy_laugh_2 followed by blank.
		tap(2);
		assertArrayEquals(clips(R.raw.creepy_laugh_2), previewed());
	}

	@Test
	public void switchSwapsListAndGrid() {
		Button button = (Button) view(R.id.btnListOrGrid);
		button.performClick();
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.VISIBLE, view(R.id.scrollView1).getVisibility());
		assertEquals(R.drawable.list_view, shadowOf(button.getBackground()).getCreatedFromResId());

		button.performClick();
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, view(R.id.scrollView1).getVisibility());
		assertEquals(R.drawable.grid_view, shadowOf(button.getBackground()).getCreatedFromResId());
	}

	@Test
	public void menuBackAndCancelOpenAndCloseThePanel() {
		key(KeyEvent.KEYCODE_MENU);
		assertEquals(View.GONE, view(R.id.txtInstructions).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.hiddenCenterPane).getVisibility());
		assertEquals("Tap an item to begin", text(R.id.txtName));

		// With the panel open, a tap fills slot 1 (TextView01) and plays the clip. Closing the
		// panel with the menu key must clear the slot and stop playback.
		tap(0);
		key(KeyEvent.KEYCODE_MENU);
		assertEquals(View.GONE, view(R.id.hiddenCenterPane).getVisibility());
		assertEquals("", text(R.id.TextView01));
		assertFalse(activity.mediaPlayer.isPlaying());

		key(KeyEvent.KEYCODE_MENU);
		tap(0);
		// With the panel open, back is consumed (true) and only closes the panel, so the activity
		// keeps running.
		assertTrue(key(KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, view(R.id.hiddenCenterPane).getVisibility());
		assertEquals("", text(R.id.TextView01));
		assertFalse(activity.isFinishing());

		key(KeyEvent.KEYCODE_MENU);
		tap(0);
		view(R.id.btnCancel).performClick();
		assertEquals(View.GONE, view(R.id.hiddenCenterPane).getVisibility());
		assertEquals("", text(R.id.TextView01));
		assertFalse(activity.mediaPlayer.isPlaying());
	}

	@Test
	public void backWithPanelClosedGoesOnToDefaultHandling() {
		// Sent through dispatchKeyEvent as down then up, so the activity's default back handling
		// runs and finishes it.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void picksFillSlotsUpToFourAndResetDropsTheLast() {
		key(KeyEvent.KEYCODE_MENU);
		// Slots show the item number, which is position + 1: tap(6) fills slot 1 with "7", grid
		// button 0 gives "1", tap(9) gives "10" and tap(10) gives "11".
		tap(6);
		assertEquals("7", text(R.id.TextView01));
		assertEquals("Ringtone1", text(R.id.txtName));
		assertEquals(R.raw.first_things_first, playing());
		gridButton(0).performClick();
		tap(9);
		tap(10);
		assertEquals("1", text(R.id.TextView02));
		assertEquals("11", text(R.id.TextView04));

		// A fifth pick is refused with a toast and leaves TextView05 empty.
		tap(11);
		assertEquals("Maximum items selected", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(R.id.TextView05));

		// Reset clears only the newest slot, so slot 3 keeps "10" and the count drops from 4 to 3.
		view(R.id.btnReset).performClick();
		assertEquals("", text(R.id.TextView04));
		assertEquals("10", text(R.id.TextView03));
		assertEquals(3, activity.itemsSelectd);
	}

	@Test
	public void previewJoinsPicksThenBlank() throws IOException {
		key(KeyEvent.KEYCODE_MENU);
		tap(5);
		tap(0);
		view(R.id.btnPreview).performClick();
		// The picks join in the order tapped (row 5, then row 0), and blank is appended at the
		// end.
		assertArrayEquals(clips(R.raw.ewwwwww, R.raw.baby_back_ribs), previewed());
	}

	@Test
	public void saveWithoutPicksIsRefused() {
		key(KeyEvent.KEYCODE_MENU);
		view(R.id.btnSave).performClick();
		assertEquals("No items selected", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void saveWritesPicksThenBlankAndSetsEachDefault() throws IOException {
		String[] settings = {Settings.System.ALARM_ALERT, Settings.System.NOTIFICATION_SOUND, Settings.System.RINGTONE};
		ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
		// Each round saves to the same Ringtone1.mp3 with Save As item 0, 1 or 2, which set the
		// alarm, notification and ringtone defaults in that order. One insert per save means
		// insert number choice holds this round's row. The setting is expected to be that row's
		// URI ending in choice + 1.
		for (int choice = 0; choice < 3; choice++) {
			key(KeyEvent.KEYCODE_MENU);
			tap(4);
			tap(0);
			view(R.id.btnSave).performClick();
			choose("Save As", choice);

			assertEquals("Saved to /sdcard/media/audio/ringtones/", ShadowToast.getTextOfLatestToast());
			assertEquals(View.GONE, view(R.id.hiddenCenterPane).getVisibility());
			assertArrayEquals(clips(R.raw.dr_evil, R.raw.baby_back_ribs), saved("Ringtone1.mp3"));
			ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(choice);
			assertEquals(DIR + "Ringtone1.mp3", insert.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
			assertTrue(insert.getContentValues().getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
			assertEquals(insert.getUri() + "/" + (choice + 1), Settings.System.getString(activity.getContentResolver(), settings[choice]));
		}
	}

	@Test
	public void failedWriteIsReported() {
		key(KeyEvent.KEYCODE_MENU);
		tap(0);
		((TextView) view(R.id.txtName)).setText("no such folder/Ringtone1");
		view(R.id.btnSave).performClick();
		choose("Save As", 2);
		assertEquals("Failed - Check your SDCard", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void longPressOffersPlayAddAndCancel() {
		// Options items, as these steps use them: 0 Save As, 1 play, 2 add to the panel, 3 cancel.
		// A long press also hides the instructions.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 4, 4);
		assertEquals(View.GONE, view(R.id.txtInstructions).getVisibility());
		choose("Options", 1);
		assertEquals(R.raw.dr_evil, playing());

		gridButton(6).performLongClick();
		choose("Options", 2);
		assertEquals(View.VISIBLE, view(R.id.hiddenCenterPane).getVisibility());
		assertEquals("7", text(R.id.TextView01));

		gridButton(7).performLongClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		choose("Options", 3);
		// Cancel must dismiss the dialog without filling slot 2.
		assertFalse(dialog.isShowing());
		assertEquals("", text(R.id.TextView02));
	}

	@Test
	public void longPressSaveAsReplacesPicksAndUsesTheClipName() throws IOException {
		key(KeyEvent.KEYCODE_MENU);
		tap(0);
		tap(1);
		// The two earlier picks are discarded. Only Dr evil is saved, under its own label, and
		// clips() appends blank.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 4, 4);
		choose("Options", 0);
		choose("Save As", 2);
		assertArrayEquals(clips(R.raw.dr_evil), saved("Dr evil.mp3"));
	}

	@Test
	public void pauseStopsPlaybackAndDestroyDestroysTheAd() throws Exception {
		boolean[] destroyed = {false};
		// adView is private, so reflection swaps in an AdView subclass whose destroy() records the
		// call.
		Field ad = FatBastardActivity.class.getDeclaredField("adView");
		ad.setAccessible(true);
		ad.set(activity, new AdView(activity, AdSize.BANNER, "") {
			public void destroy() {
				destroyed[0] = true;
			}
		});

		tap(0);
		controller.pause();
		// Pausing releases the player, which puts the shadow in state END rather than just paused.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mediaPlayer).getState());
		controller.stop().destroy();
		assertTrue(destroyed[0]);
	}

	@Test
	public void loopedSoundKeepsItsStreamId() throws Exception {
		// addSound registers R.raw.oh under key 1, which playLoopedSound(1) then plays.
		activity.mSoundManager.addSound("oh", R.raw.oh);
		activity.mSoundManager.playLoopedSound(1);
		Field pool = FatBastardActivity.class.getDeclaredField("mSoundPool");
		pool.setAccessible(true);
		// A loop value of -1 is SoundPool's loop-forever setting, and lastStreamId must no longer
		// be -1 afterwards.
		assertEquals(-1, shadowOf((SoundPool) pool.get(activity)).getResourcePlaybacks(R.raw.oh).get(0).loop);
		assertTrue(activity.lastStreamId != -1);
	}
}
