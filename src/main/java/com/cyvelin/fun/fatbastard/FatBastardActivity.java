/*
 * Shows a catalogue of bundled sound clips as both a list and a three-column button grid, plays a
 * clip on tap, and lets the user build a mix of up to four clips in a hidden panel. While the
 * panel is closed a tap plays the clip; while it is open, setImage records the clip's raw resource
 * in the next slot of soundItems and shows its number in a slot label. Preview and save both read
 * the chosen raw resources in slot order and append the blank clip. Preview plays the joined bytes
 * from a temporary file. Save writes them to an .mp3 on external storage, adds it to MediaStore
 * and makes it the default sound of the type picked in the Save As dialog. The slot count, the
 * panel flag and the mediaPlayer field are shared by every handler, and each path that creates a
 * new MediaPlayer first stops and releases the previous one.
 */
package com.cyvelin.fun.fatbastard;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class FatBastardActivity extends ListActivity {
	/**
	 * Holds the entry the Options and Save As dialogs act on: a long press stores the pressed
	 * entry here, and the save button stores a new entry built from the typed name.
	 */
	private ArrList globArr; // for long button click event stuff
	
	private IconicAdapter adapter = null;
	/**
	 * Entries in display order; getSounds replaces this list, so it is a different list object
	 * from the one the adapter holds, though returnRes gives both the same entries in the same
	 * order.
	 */
	private ArrayList<ArrList> array = null;
	/**
	 * False while the list is shown; the list/grid button flips it together with the two views'
	 * visibility.
	 */
	boolean gridvisible = false;
	/**
	 * Single player shared by every path that plays a clip through MediaPlayer; each new playback
	 * stops and releases the previous one first.
	 */
	MediaPlayer mediaPlayer = null;
	SoundManager mSoundManager = new SoundManager();
	
	/**
	 * Created by SoundManager.initSounds; the preview and reset buttons call stop on it, so
	 * initSounds must run before those buttons can be pressed.
	 */
	private SoundPool         mSoundPool;
	
	private EditText txtName;
	/**
	 * Eight slot labels, each showing the list number of the clip in that slot; hideimages clears
	 * all eight, though setImage fills at most MAX_ITEMS.
	 */
	private TextView txtView[];
	/**
	 * Only indexes below itemsSelectd are read by savering and previewSound, and setImage never
	 * writes past index MAX_ITEMS - 1.
	 */
	int[] soundItems = new int[8];   // integer array for sound items
	/**
	 * Also the index of the next free slot: setImage writes there and then increments, and reset
	 * decrements and clears that slot.
	 */
	int itemsSelectd = 0;                            // number of sound items selected
	final int MAX_ITEMS = 4;                         // maximum number of sound items
	/**
	 * panelIsShowing must stay in step with this panel's visibility, because taps choose between
	 * play and add by the flag, not by the view.
	 */
	private TableLayout hiddenpanel; 
    boolean panelIsShowing = false;
    private ListView listView;
    /**
     * Each Save As choice overwrites this before saving.
     */
    int ringType = RingtoneManager.TYPE_RINGTONE;
    /**
     * Stream id from SoundPool.play in playLoopedSound; it stays -1 until that method runs.
     */
    int lastStreamId = -1;
    
    private AdView adView;
     
	protected void onDestroy() {
		super.onDestroy();
		if (adView != null) {
			adView.destroy();
		}
	}
	
	/**
	 * Stops and releases the shared player when the activity leaves the foreground; any exception
	 * the player throws here is ignored.
	 */
	protected void onPause(){
		super.onPause();
		if (mediaPlayer != null)  {
			try {	
		    mediaPlayer.stop();
		    mediaPlayer.release();
		  }
		  catch(Exception e){}
		} 
	}
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        // Must run before any button can be used, because it creates the SoundPool that the
        // preview and reset handlers stop.
        mSoundManager.initSounds(getBaseContext());
    	
        txtName = (EditText) findViewById(R.id.txtName);
        txtName.setSelectAllOnFocus(true);

        Button btnsave = (Button) findViewById(R.id.btnSave);
		Button btnreset = (Button) findViewById(R.id.btnReset);
		Button btncancel = (Button) findViewById(R.id.btnCancel);
		Button btnPreview = (Button) findViewById(R.id.btnPreview);
		// All eight labels are looked up to match the length of soundItems, though at most four
		// are ever filled.
		txtView = new TextView[8];
		txtView[0] = (TextView) findViewById(R.id.TextView01);
		txtView[1] = (TextView) findViewById(R.id.TextView02);
		txtView[2] = (TextView) findViewById(R.id.TextView03);
		txtView[3] = (TextView) findViewById(R.id.TextView04);
		txtView[4] = (TextView) findViewById(R.id.TextView05);
		txtView[5] = (TextView) findViewById(R.id.TextView06);
		txtView[6] = (TextView) findViewById(R.id.TextView07);
		txtView[7] = (TextView) findViewById(R.id.TextView08);
		hiddenpanel = (TableLayout) findViewById(R.id.hiddenCenterPane);
		
		array = new ArrayList<ArrList>();
		listView = getListView();
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // A long press opens the Options dialog for that row; returning true consumes the event,
        // so the press is not also handled as a tap.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			   public boolean onItemLongClick(AdapterView<?> av, View v, int pos, long id) {onListItemLongClick((ListView) av, v, pos, id);
			   return true;
			}});
		
        btncancel.setOnClickListener(new View.OnClickListener() 
        {
        	public void onClick(View v) {
        		// Cancel empties every slot, resets the name to Ringtone1, closes the panel and
        		// stops the shared player.
        		hideimages();
        		hidepanel();
        		
        		if (mediaPlayer != null)  {
					try {
				    mediaPlayer.stop();
				    mediaPlayer.release();
				  }
				  catch(Exception e){}
				} 
        	}});
        
        btnPreview.setOnClickListener(new View.OnClickListener()
        {
        	public void onClick(View v) {
        		// Preview needs at least one slot; the looped SoundPool stream is stopped first so
        		// it does not play over the preview.
        		if (itemsSelectd > 0) {
        			mSoundPool.stop(lastStreamId);
        			previewSound(soundItems, itemsSelectd);
        		}
        	}});
        
        btnreset.setOnClickListener(new View.OnClickListener()
        {
        	public void onClick(View v) {
        		// Reset undoes only the latest slot: with three slots filled, the count drops to
        		// two and txtView[2] is cleared, while the old id stays in soundItems until the
        		// next setImage overwrites it.
        		if (itemsSelectd > 0) {
        			itemsSelectd--;
        			txtView[itemsSelectd].setText(""); 	
        		}
        		// Sound is stopped even when no slot was filled.
        		mSoundPool.stop(lastStreamId);
        		if (mediaPlayer != null)  {
					try {
				    mediaPlayer.stop();
				    mediaPlayer.release();
				  }
				  catch(Exception e){}
				} 
        	}});
        
        final Button btnListOrGrid = (Button) findViewById(R.id.btnListOrGrid);
		btnListOrGrid.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
        	// After each switch, the button background shows the other view, the one the next
        	// press will bring up.
        	if (gridvisible) {
        		btnListOrGrid.setBackgroundResource(R.drawable.grid_view);
        		ScrollView scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
        		listView.setVisibility(View.VISIBLE);
        		scrollView1.setVisibility(View.GONE);
        		
        		gridvisible = false;
        	} else {
        		btnListOrGrid.setBackgroundResource(R.drawable.list_view);
        		ScrollView scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
        		listView.setVisibility(View.GONE);
        		scrollView1.setVisibility(View.VISIBLE);
        		
        		gridvisible = true;
        	}
           }});
	    
		btnsave.setOnClickListener(new View.OnClickListener() 
        {
        	public void onClick(View v) {
        		// Saving needs at least one slot; the trimmed name travels to the Save As dialog
        		// inside globArr and becomes the file name.
        		if (itemsSelectd > 0) {
        			globArr = new ArrList(txtName.getText().toString().trim(), -1, -1);
				    showSaveAsdlg();    
				    } else {
   	    			Toast.makeText(getBaseContext(), "No items selected", Toast.LENGTH_SHORT).show();
			    }
        	}});
	    // Starts with empty slots, the default name and the panel closed, so panelIsShowing
	    // matches the hidden view.
	    hideimages();
        hidepanel();
        // The load is posted rather than called directly because it ends in returnRes, which uses
        // adapter, and adapter is only created at the end of this method.
        getSoundsThread();

		adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
        LinearLayout layout = (LinearLayout) findViewById(R.id.addLayout);
        layout.addView(adView);
        AdRequest request = new AdRequest();
        adView.loadAd(request);
	    // The adapter is built on the list created above; returnRes later clears that list and
	    // copies the entries made by getSounds into it.
	    adapter = new IconicAdapter(this,R.layout.row, array);
        setListAdapter(adapter);

    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Any key hides the instruction text. Menu toggles the mixer panel and is consumed without
    	// reaching the superclass. Back closes an open panel and is consumed; otherwise it stops
    	// the player and goes on to default handling, as every other key does.
    	boolean handled = true;
    	TextView textView1 = (TextView) findViewById(R.id.txtInstructions);
    	textView1.setVisibility(View.GONE);
      if (keyCode == KeyEvent.KEYCODE_MENU) {
    	  if (panelIsShowing == false) {
    		  hiddenpanel.setVisibility(View.VISIBLE);
    		    txtName.setText("Tap an item to begin");
    		    panelIsShowing = true;
    	  } else {
  	    	hideimages();
  	    	hidepanel();
    			
  	    	if (mediaPlayer != null)  {
  				try {
  			    mediaPlayer.stop();
  			    mediaPlayer.release();
  			  }
  			  catch(Exception e){}
  	    	}
    	  	}
      } else {
    	  // Only the first Back event is checked; held-key repeats go straight to default handling
    	  // without stopping the player.
    	  if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
    	  	if (panelIsShowing == true) {
    	  		hideimages();
    	  		hidepanel();
    			
    	  		if (mediaPlayer != null)  {
    	  			try {
    	  				mediaPlayer.stop();
    	  				mediaPlayer.release();
    	  			}
    	  			catch(Exception e){}
    	  		}
    	  		return handled;
    	  	} else {  
    	  	      	// With the panel closed, Back stops the player and then falls through to the
    	  	      	// superclass.
    	  	      	if (mediaPlayer != null)  {
    	  				try {
    	  			    mediaPlayer.stop();
    	  			    mediaPlayer.release();
    	  			  }
    	  			  catch(Exception e){}
    	  	      	} 
    	  	}
    	  }
    	  handled = super.onKeyDown(keyCode, event);
      }
      return handled;
  	}
    
    /**
     * Closes the soft keyboard opened for the name field, hides the panel and clears the flag; the
     * slots are left as they are, so callers that want an empty mix also call hideimages.
     */
    public void hidepanel(){
    	if(txtName!=null){
    		InputMethodManager imm = 
    			(InputMethodManager)getSystemService( Context.INPUT_METHOD_SERVICE );
    		imm.hideSoftInputFromWindow(txtName.getWindowToken(), 0);
    	}
    	hiddenpanel.setVisibility(View.GONE);
    	panelIsShowing = false;
    }
    
    /**
     * Clears all slot labels, restores the default name and sets the count to zero; old ids in
     * soundItems remain but are never read, because every reader stops at itemsSelectd.
     */
    public void hideimages(){
    	for(int i = 0; i < 8; i += 1){
    		txtView[i].setText("");
    	}
    	txtName.setText("Ringtone1");
    	itemsSelectd = 0;
    }
    
    /**
     * Adds a clip to the next slot and plays it, with the label showing the list number and
     * soundItems taking the resource id. Once MAX_ITEMS slots are full, a toast is shown and
     * nothing changes. The first clip added replaces the panel's prompt with the default name.
     */
    private void setImage(int image, int soundfile) {    
    	if (itemsSelectd < MAX_ITEMS) {
		    txtView[itemsSelectd].setText(image + "");
		    soundItems[itemsSelectd] = soundfile;	              
		    itemsSelectd += 1;
		    
		    if (txtName.getText().toString().equals("Tap an item to begin")) {
		    	txtName.setText("Ringtone1");
		    }
		    
		    // The list number is passed as playSound's index, so entry number 3 is played through
		    // the preview path.
		    mSoundManager.playSound(image, soundfile);
	    } else {
	    	Toast.makeText(getBaseContext(), "Maximum items selected", Toast.LENGTH_SHORT).show();
	    }                      
	}
    
    /**
     * On success it also closes the panel and empties the slots; the Save As handlers reset both
     * again afterwards whatever the result.
     */
    public void saveringsnd(int ressound[], String name){
    	if (savering(ressound, name)) {
		    Toast.makeText(getBaseContext(), "Saved to /sdcard/media/audio/ringtones/", 
		    		Toast.LENGTH_SHORT).show();
		    hidepanel();
		    hideimages();
		} else {
			Toast.makeText(getBaseContext(), "Failed - Check your SDCard", Toast.LENGTH_SHORT).show();
		}
    }
    
    /**
     * Writes the selected clips back to back, then the blank clip, into name + ".mp3": a name of
     * Ringtone1 gives /sdcard/media/audio/ringtones/Ringtone1.mp3. The clip count comes from
     * itemsSelectd, not from the array, and is capped at MAX_ITEMS. Read and write failures before
     * the close go through discardSave and return false. After a successful close, the file is
     * announced, inserted into MediaStore and set as the default for ringType.
     */
    public boolean savering(int ressound[], String name)
	{
    	boolean ok = false;
    	InputStream fIn;
        byte[] buffer;
        String path = "/sdcard/media/audio/ringtones/";
      	String filename;

        filename = name + ".mp3";
        
      	FileOutputStream save = null; 
      
        // Each resource is read whole into a buffer sized by available() and appended in slot
        // order.
        for(int i = 0; i < itemsSelectd && i < MAX_ITEMS; i += 1){      
            fIn = getBaseContext().getResources().openRawResource(ressound[i]);
            ok = false;
            
            try {
            	buffer = new byte[fIn.available()];
                fIn.read(buffer);
                fIn.close();
            } catch (Exception e) {
              // A read failure on the first clip happens before the file is opened, so discardSave
              // finds save null and has nothing to remove.
              discardSave(save, path + filename);
              return ok;
            }
            
            // The first clip creates the folder if needed and opens the file, truncating any
            // earlier file of the same name; later clips append to the same open stream.
            if (i == 0) {
	            boolean exists = (new File(path)).exists();
	            if (!exists){new File(path).mkdirs();}
	            
	            try {
			    	   save = new FileOutputStream(path + filename);   
			    	   save.write(buffer);
			    	   save.flush();
	            } catch (Exception e) {
	            	discardSave(save, path + filename);
	            	return false;
	            }
            } else {
	            try {
		    	   save.write(buffer);
		    	   save.flush();
	            } catch (Exception e) {
	            	discardSave(save, path + filename);
	            	return ok;
	            }
            }
        }
        
        // With no slots filled, the loop never runs and save stays null; the write in
        // insertBlankToSave then throws, its catch returns false, and no file is made.
        if (!insertBlankToSave(save)) {
        	discardSave(save, path + filename);
        	return false;
        }
        
        ok = false;
        
        // If close fails, the file stays on disk and false is returned without the MediaStore
        // steps.
        try {
          save.close();
        } catch (FileNotFoundException e) {
          return ok;
        } catch (Exception e) {
          return ok;
        }
	
        // The scanner broadcast and the direct MediaStore insert both register the file; the Uri
        // returned by the insert is what RingtoneManager receives.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path + filename)));
      File file = new File(path, filename);
      
      ContentValues values = new ContentValues();
      // The row marks the clip as usable for ringtone, notification and alarm whichever type was
      // picked, and as not music.
      values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
      values.put(MediaStore.MediaColumns.TITLE, name);
      values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
      values.put(MediaStore.MediaColumns.ARTIST, "");
      values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
      values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
      values.put(MediaStore.Audio.Media.IS_ALARM, true);
      values.put(MediaStore.Audio.Media.IS_MUSIC, false);
  
      // Chooses the audio content table that matches where the file is stored.
      Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
      Uri newUri = this.getContentResolver().insert(uri, values);
  
      // ringType holds the RingtoneManager type that the Save As dialog set.
      RingtoneManager.setActualDefaultRingtoneUri(this, ringType, newUri);
        
        return true;	
	}
    
    /**
     * Closes the stream of a save that failed part way, if it was opened, and removes the
     * partial file.
     */
    private void discardSave(FileOutputStream save, String file) {
    	// A failure before the first write leaves save null, so no file exists yet and nothing is
    	// deleted.
    	if (save != null) {
    		try {
    			save.close();
    		} catch (IOException e) {
    		}
    		// Deletion runs even when close threw, since that exception is ignored.
    		new File(file).delete();
    	}
    }
    
    /**
     * Appends the blank raw clip to an open save stream; returns true only if both the read and
     * the write succeed. It neither closes the stream nor deletes anything on failure; savering
     * does that.
     */
    public boolean insertBlankToSave(FileOutputStream save)
	{
    	boolean ok = false;
    	InputStream fIn;
        byte[] buffer;

        fIn = getBaseContext().getResources().openRawResource(R.raw.blank);
        ok = false;

        try {
        	buffer = new byte[fIn.available()];
	        fIn.read(buffer);
	        fIn.close();
        } catch (IOException e) {
	        return ok;
        }
        
        try {
        	save.write(buffer);
        	save.flush();
        	
        	ok = true;
        } catch (Exception e) {
        }
	        
		return ok;
	}
    
    /**
     * Joins the first itemsSel clips, at most MAX_ITEMS, in memory in slot order, adds the blank
     * clip and plays the result through playMp3. Returns false without playing if any clip fails
     * to read or append. True means playMp3 returned; playMp3 only logs its own I/O failures.
     */
    public boolean previewSound(int ressound[], int itemsSel)
	{
    	boolean ok = false;
    	InputStream fIn;
        byte[] buffer;
     
      final ByteArrayOutputStream baos = new ByteArrayOutputStream();

      for(int i = 0; i < itemsSel && i < MAX_ITEMS; i += 1){      
      fIn = getBaseContext().getResources().openRawResource(ressound[i]);
      ok = false;
        

          try {
        	  buffer = new byte[fIn.available()];
	          fIn.read(buffer);
	          fIn.close();
          } catch (IOException e) {
	        return ok;
          }
          
          try {
        	  baos.write(buffer);
	          
          } catch (Exception e) {
            return ok;
          }
      }
      
      insertBlankToPreview(baos);
      
      playMp3(baos.toByteArray());
      
      ok = true;
	        
		return ok;
	}
    
    /**
     * Same as insertBlankToSave but appends to the in-memory buffer; true only when the blank clip
     * was both read and written.
     */
    public boolean insertBlankToPreview(ByteArrayOutputStream baos)
	{
    	boolean ok = false;
    	InputStream fIn;
        byte[] buffer;

      fIn = getBaseContext().getResources().openRawResource(R.raw.blank);
      ok = false;

      try {
    	  buffer = new byte[fIn.available()];
          fIn.read(buffer);
          fIn.close();
      } catch (IOException e) {
        return ok;
      }
      
      try {
    	  baos.write(buffer);
          
    	  ok = true;
      } catch (Exception e) {
      }
	        
		return ok;
	}
    
    /**
     * Plays a byte array by writing it to a temporary file in the cache directory and giving a new
     * MediaPlayer that file's descriptor. The previous player is stopped and released before the
     * new one is made.
     */
    private void playMp3(byte[] mp3SoundByteArray) {
    try {
        // create temp file that will hold byte array
        File tempMp3 = File.createTempFile("tmpsound", "mp3", getCacheDir());
        tempMp3.deleteOnExit();
        FileOutputStream fos = new FileOutputStream(tempMp3);
        fos.write(mp3SoundByteArray);
        fos.close();

        if (mediaPlayer != null)  {
			try {
		    mediaPlayer.stop();
		    mediaPlayer.release();
		  }
		  catch(Exception e){}
		} 
        
        mediaPlayer = new MediaPlayer();
        FileInputStream fis = new FileInputStream(tempMp3);
        mediaPlayer.setDataSource(fis.getFD());
        // The player keeps its own copy of the descriptor, so the stream and the temp file can go.
        fis.close();
        tempMp3.delete();
        
        int streamVolume = ((AudioManager)getBaseContext().getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
	    mediaPlayer.setVolume(streamVolume, streamVolume);
        
        // prepare blocks until the source is ready, so start can follow at once.
        mediaPlayer.prepare();
        mediaPlayer.start();
        
    } catch (IOException ex) {
        // Only I/O failures are caught here; they go to the log and the caller sees no error.
        ex.toString();
        ex.printStackTrace();
    }
}
    
    /**
     * With the panel closed a tap plays the clip; with it open the clip is added to the next slot,
     * where setImage also plays it. The row position indexes array, which matches the adapter
     * because returnRes filled both in the same order.
     */
    public void onListItemClick(ListView parent, View v, int position, long id){
    	ArrList b = array.get(position);
 	    int tmpIndex = b.getIndex();
 	    int tmpNumber = b.getNumber();

 	    if (panelIsShowing == false){
 		    mSoundManager.playSound(tmpNumber, tmpIndex);
 	    }else{
 		    setImage(tmpNumber, tmpIndex);
 	    }
    }
   
   /**
    * Hides the instructions, remembers the pressed entry in globArr and opens the Options dialog.
    */
   protected boolean onListItemLongClick(ListView parent, View v, int position, long id){   
      TextView textView1 = (TextView) findViewById(R.id.txtInstructions);
	  textView1.setVisibility(View.GONE);
	  
      globArr = array.get(position);
      showLongClickDialog();
      return true;
   }
   
   /**
    * Options for globArr: Save As opens the type dialog, Play Sound plays the clip, Add to Mixer
    * opens the panel if needed and adds the clip to the next slot, and Cancel only closes. Every
    * choice dismisses the dialog.
    */
   public void showLongClickDialog(){
       final CharSequence[] items = {"Save As", "Play Sound", "Add to Mixer", "Cancel"};

       AlertDialog.Builder builder = new AlertDialog.Builder(this);
       builder.setTitle("Options");
       builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
           public void onClick(final DialogInterface dialog, final int item) {
        	   if(item == 0){
        		   showSaveAsdlg();
        	   }
        	   if (item == 1){
        		   int tmpIndex = globArr.getIndex();
        		   int tmpNumber = globArr.getNumber();

        		   mSoundManager.playSound(tmpNumber, tmpIndex);
        	   }
        	   if (item == 2){
        		   int tmpIndex = globArr.getIndex();
        		   int tmpNumber = globArr.getNumber();

        		   // Opening the panel here mirrors the Menu key, so panelIsShowing stays in step
        		   // with the view.
        		   if (panelIsShowing == false){
        			    hiddenpanel.setVisibility(View.VISIBLE);
            		    txtName.setText("Tap an item to begin");
            		    panelIsShowing = true;
        		   }
        		   setImage(tmpNumber, tmpIndex);
        	   }

               dialog.dismiss();
           }
       });

       AlertDialog alert = builder.create();
       alert.show();
   }
   
   /**
    * Sets ringType from the choice, then saves under globArr's trimmed name. The three save
    * choices differ only in ringType, and Cancel just closes.
    */
   public void showSaveAsdlg(){
        final CharSequence[] items = {"Alarm", "Notification", "Ringtone", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Save As");
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int item) {
            	if(item == 0){
            		ringType = RingtoneManager.TYPE_ALARM;
            		// When globArr's index is positive, the mix is cleared and replaced by that
            		// single entry (setImage also plays it), so only that clip is saved; otherwise
            		// the clips already in the slots are saved.
            		if (globArr.getIndex() > 0){
		            	hidepanel();
		            	hideimages();
		            	int tmpIndex = globArr.getIndex();
		            	int tmpNumber = globArr.getNumber();
		                setImage(tmpNumber, tmpIndex);
		            }
		          saveringsnd(soundItems, globArr.getName().trim());
		          hidepanel();
		          hideimages();
            	}
            	if(item == 1){
            		ringType = RingtoneManager.TYPE_NOTIFICATION;
            		if (globArr.getIndex() > 0){
		            	hidepanel();
		    	  	    hideimages();
		            	int tmpIndex = globArr.getIndex();
		            	int tmpNumber = globArr.getNumber();
		                setImage(tmpNumber, tmpIndex);
		            }
		            saveringsnd(soundItems, globArr.getName().trim());
		            hidepanel();
		      	    hideimages();
            	}
            	if(item == 2){
            		ringType = RingtoneManager.TYPE_RINGTONE;
            		if (globArr.getIndex() > 0){
		            	hidepanel();
		            	hideimages();
		            	int tmpIndex = globArr.getIndex();
		            	int tmpNumber = globArr.getNumber();
		                setImage(tmpNumber, tmpIndex);
		            }
		            saveringsnd(soundItems, globArr.getName().trim());
		            hidepanel();
		      	    hideimages();
        	   }

               dialog.dismiss();
           }
       });

       AlertDialog alert = builder.create();
       alert.show();
   }
    
    /**
     * No thread is started here: the Handler is bound to the calling thread, so getSounds runs
     * later on that same thread, after onCreate has returned.
     */
    public void getSoundsThread (){
	    Handler refresh = new Handler();

		refresh.post(new Runnable()
		{
		    public void run(){
		    	getSounds();
		    }
		});
    }
    
    /**
     * ArrayAdapter works on the list it was built with, so clear empties the list from onCreate
     * and add copies each entry of the current array into it; the two lists then match index for
     * index.
     */
    private Runnable returnRes = new Runnable() {

        public void run() {
        	adapter.clear();
       
            if (array != null && array.size() > 0) {
                adapter.notifyDataSetChanged();
                for (int i = 0; i < array.size(); i++) {
                    adapter.add(array.get(i));
                }
            }

            adapter.notifyDataSetChanged();
            
        }
    };
    
    /**
     * Builds a fresh array and the grid by registering each bundled clip through addToList. List
     * numbers and grid positions follow this call order, giving 52 entries numbered 1 to 52.
     */
    private void getSounds() {
    	array = new ArrayList<ArrList>();
    	mSoundManager.addToList("baby_back_ribs", R.raw.baby_back_ribs);
    	mSoundManager.addToList("creepy_laugh", R.raw.creepy_laugh);
    	mSoundManager.addToList("creepy_laugh_2", R.raw.creepy_laugh_2);
    	mSoundManager.addToList("do_you_fancy_another_go", R.raw.do_you_fancy_another_go);
    	mSoundManager.addToList("dr_evil", R.raw.dr_evil);
    	mSoundManager.addToList("ewwwwww", R.raw.ewwwwww);
    	mSoundManager.addToList("first_things_first", R.raw.first_things_first);
    	mSoundManager.addToList("frisky_are_we", R.raw.frisky_are_we);
    	mSoundManager.addToList("get_in_my_belly", R.raw.get_in_my_belly);
    	mSoundManager.addToList("gonna_start_a_fire", R.raw.gonna_start_a_fire);
    	mSoundManager.addToList("here_baby", R.raw.here_baby);
    	mSoundManager.addToList("hes_tiny", R.raw.hes_tiny);
    	mSoundManager.addToList("he_kind_of_looks_like_a_baby", R.raw.he_kind_of_looks_like_a_baby);
    	mSoundManager.addToList("im_dead_sexy", R.raw.im_dead_sexy);
    	mSoundManager.addToList("im_getting_all_emotional_from_it", R.raw.im_getting_all_emotional_from_it);
    	mSoundManager.addToList("im_gonna_eat_you", R.raw.im_gonna_eat_you);
    	mSoundManager.addToList("im_higher_on_the_food_chain", R.raw.im_higher_on_the_food_chain);
    	mSoundManager.addToList("im_not_kidding", R.raw.im_not_kidding);
    	mSoundManager.addToList("im_rich_and_dead_sexy", R.raw.im_rich_and_dead_sexy);
    	mSoundManager.addToList("im_sexy_you_were_crap", R.raw.im_sexy_you_were_crap);
    	mSoundManager.addToList("its_a_long_road_ahead", R.raw.its_a_long_road_ahead);
    	mSoundManager.addToList("ive_got_a_turtle_head_poking_out", R.raw.ive_got_a_turtle_head_poking_out);
    	mSoundManager.addToList("ive_got_bigger_titties_than_you", R.raw.ive_got_bigger_titties_than_you);
    	mSoundManager.addToList("ive_got_your_mojo_now", R.raw.ive_got_your_mojo_now);
    	mSoundManager.addToList("ive_had_bigger", R.raw.ive_had_bigger);
    	mSoundManager.addToList("i_got_a_crap_on_deck", R.raw.i_got_a_crap_on_deck);
    	mSoundManager.addToList("i_havent_seen_my_willie", R.raw.i_havent_seen_my_willie);
    	mSoundManager.addToList("i_wanna_look_at_your_ass", R.raw.i_wanna_look_at_your_ass);
    	mSoundManager.addToList("let_me_make_u_a_deal", R.raw.let_me_make_u_a_deal);
    	mSoundManager.addToList("lick", R.raw.lick);
    	mSoundManager.addToList("look_at_my_sexy_body", R.raw.look_at_my_sexy_body);
    	mSoundManager.addToList("mommy_daddy_button", R.raw.mommy_daddy_button);
    	mSoundManager.addToList("night_of_hot_sex", R.raw.night_of_hot_sex);
    	mSoundManager.addToList("not_happy_speech", R.raw.not_happy_speech);
    	mSoundManager.addToList("oh", R.raw.oh);
    	mSoundManager.addToList("oh_yeah", R.raw.oh_yeah);
    	mSoundManager.addToList("once_youve_had_fat", R.raw.once_youve_had_fat);
    	mSoundManager.addToList("pinetree", R.raw.pinetree);
    	mSoundManager.addToList("playing_with_his_nipples", R.raw.playing_with_his_nipples);
    	mSoundManager.addToList("singing_sexy_man", R.raw.singing_sexy_man);
    	mSoundManager.addToList("sloppy_seconds", R.raw.sloppy_seconds);
    	mSoundManager.addToList("sorry_i_farted", R.raw.sorry_i_farted);
    	mSoundManager.addToList("special_delivery", R.raw.special_delivery);
    	mSoundManager.addToList("surprise_surprise", R.raw.surprise_surprise);
    	mSoundManager.addToList("surprise_surprise_2", R.raw.surprise_surprise_2);
    	mSoundManager.addToList("wait_a_minute", R.raw.wait_a_minute);
    	mSoundManager.addToList("wheres_my_money", R.raw.wheres_my_money);
    	mSoundManager.addToList("wheres_your_shitter", R.raw.wheres_your_shitter);
    	mSoundManager.addToList("would_you_like_some_chicken", R.raw.would_you_like_some_chicken);
    	mSoundManager.addToList("yeah", R.raw.yeah);
    	mSoundManager.addToList("your_lucky_wee_man", R.raw.your_lucky_wee_man);
    	mSoundManager.addToList("your_prettier", R.raw.your_prettier);
    	
    	// This already runs on the main thread, so runOnUiThread runs returnRes immediately.
    	runOnUiThread(returnRes);
    }
 
     /**
      * Inflates R.layout.row for each position and fills in the entry's name and its number
      * followed by a period, so entry 7 shows "7.". items is the same list the superclass holds,
      * so the clear and add calls in returnRes change what getView reads.
      */
     class IconicAdapter extends ArrayAdapter<ArrList> implements Filterable{
        private ArrayList<ArrList> items;
		
		public IconicAdapter(Context context, int textViewResourceId, ArrayList<ArrList> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            ArrList b = items.get(position);
            View row=getLayoutInflater().inflate(R.layout.row, parent, false);
            TextView label=(TextView)row.findViewById(R.id.label);
            label.setText(b.getName());
            
            TextView number=(TextView)row.findViewById(R.id.txtNumber);
            number.setText(b.getNumber() + ".");
            
            return row;
        }
     }
     
     /**
      * Sets up the SoundPool, builds list entries and grid buttons, and plays clips through the
      * activity's shared player, writing the outer array, mSoundPool, mediaPlayer and lastStreamId
      * directly.
      */
     public class SoundManager {
    	  
    	    /**
    	     * Keys are gindex values starting at 1; values are the sample ids returned by
    	     * SoundPool.load.
    	     */
    	    private HashMap<Integer, Integer> mSoundPoolMap;
    	    private AudioManager  mAudioManager;
    	    private Context       mContext;
    	    /**
    	     * gindex counts addSound calls and lindex counts addToList calls, including skipped
    	     * ones.
    	     */
    	    private int gindex = 0;
    	    private int lindex = 0;
    	    /**
    	     * The row being filled: a new one is inflated at every third position, and its three
    	     * buttons are kept until the next row is made.
    	     */
    	    View scrollTableRow;
    	    
    	    Button button1;
    	    Button button2;
    	    Button button3;
    	    
    	 
    	    public void initSounds(Context theContext) { 
    	         mContext = theContext;
    	         // Allows up to four simultaneous streams on the music stream.
    	         mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
    	         mSoundPoolMap = new HashMap<Integer, Integer>();
    	         mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
    	    }
    	 
    	    public void addSound(String name, int SoundID) {
    	    	gindex++;
    	        // load is asynchronous, so a sample cannot play until SoundPool has finished
    	        // loading it.
    	        mSoundPoolMap.put(gindex, mSoundPool.load(mContext, SoundID, 1));
    	    }
    	    
    	    /**
    	     * Makes a label by replacing underscores with spaces and capitalising the first
    	     * letter, so "baby_back_ribs" becomes "Baby back ribs". lindex advances on every call,
    	     * even when a name that becomes "Blank" is skipped; the list number is lindex and the
    	     * grid position is lindex - 1. An empty name would throw at charAt(0).
    	     */
    	    public void addToList(String name, int SoundID){
    	    	lindex ++;
    	    	
    	        String s = name.replace("_", " ");
    	        char first = s.charAt(0);
    	        String first_s = first + "";
    	        first_s = first_s.toUpperCase();
    	        s = first_s + s.substring(1);
    	        
    	        if(!s.equals("Blank")){
	    	        ArrList b = new ArrList(s, SoundID, lindex);
	
	    	        array.add(b);
	    	        
	    	        // The grid position lindex - 1 equals the entry's index in array only while no
	    	        // earlier name was skipped, and the grid click handlers rely on that.
	    	        addToGrid(s, lindex - 1);
    	        } 
    	    }
    	    
    	    /**
    	     * Places entry number position + 1 in rows of three buttons: position 4 lands in the
    	     * second row as button2 labelled "5. name". Position % 3 == 0 starts a new row. With
    	     * 52 entries, the last row holds only position 51, so only its first button is made
    	     * visible here.
    	     */
    	    public void addToGrid(String name, int position){
    	    	if(position % 3 == 0){
    	    		scrollTableRow = getLayoutInflater().inflate(R.layout.gridrow, null, false);  
    	    	    LinearLayout scrollTable = (LinearLayout) findViewById(R.id.scrollTable);

    	    	    scrollTable.addView(scrollTableRow);
    	    	    
    	    	    button1 = (Button) scrollTableRow.findViewById(R.id.button1);
        	        button2 = (Button) scrollTableRow.findViewById(R.id.button2);
        	        button3 = (Button) scrollTableRow.findViewById(R.id.button3);
        	        
        	        Display display = getWindowManager().getDefaultDisplay(); 
        	        int width = display.getWidth();
        	        int height = display.getHeight();        
    	    	}
    	    	
    	    	if(position % 3 == 0){
        	        // The tag carries the array index, and each click looks the entry up again
        	        // from it.
        	        button1.setTag(position);
    	    		button1.setVisibility(View.VISIBLE);
    	    		button1.setText((position + 1) + ". " + name);
    	    		
    	    		button1.setOnClickListener(new View.OnClickListener() {
			        	public void onClick(View view) {
			        		ArrList b = array.get((Integer)view.getTag());
			        		
			        		sendPlayPress(b);
			        	}
    	        	});
    	    		
    	    		// A long press on a grid button does what a long press on a list row does.
    	    		button1.setOnLongClickListener(new View.OnLongClickListener() {
    	        		public boolean onLongClick(View view) {
    	        			TextView textView1 = (TextView) findViewById(R.id.txtInstructions);
    	        			textView1.setVisibility(View.GONE);
    	        			
    	        			globArr = array.get((Integer) view.getTag());
        	      		    showLongClickDialog();
    	        			
    	        			return true;
	                  }});
    	    	}
    	    	if(position % 3 == 1){		   
    	    		button2.setTag(position);
                    button2.setVisibility(View.VISIBLE);
                    button2.setText((position + 1) + ". " + name);
                    
		        	button2.setOnClickListener(new View.OnClickListener() {
			        	public void onClick(View view) {
			        		ArrList b = array.get((Integer)view.getTag());
			        		
			        		sendPlayPress(b);
			        	}
    	        	});
                    
                    button2.setOnLongClickListener(new View.OnLongClickListener() {
    	        		public boolean onLongClick(View view) {
    	        			TextView textView1 = (TextView) findViewById(R.id.txtInstructions);
    	        			textView1.setVisibility(View.GONE);
    	        			
    	        			globArr = array.get((Integer) view.getTag());
        	      		    showLongClickDialog();
    	        			
    	        			return true;
	                  }});
    	    	}
    	    	if(position % 3 == 2){
	    	        button3.setTag(position);
	                button3.setVisibility(View.VISIBLE);
	                button3.setText((position + 1) + ". " + name);
	                
		        	button3.setOnClickListener(new View.OnClickListener() {
			        	public void onClick(View view) {
			        		ArrList b = array.get((Integer)view.getTag());
			        		
			        		sendPlayPress(b);
			        	}
		        	});
                    
                    button3.setOnLongClickListener(new View.OnLongClickListener() {
    	        		public boolean onLongClick(View view) {
    	        			TextView textView1 = (TextView) findViewById(R.id.txtInstructions);
    	        			textView1.setVisibility(View.GONE);
    	        			
    	        			globArr = array.get((Integer) view.getTag());
        	      		    showLongClickDialog();
    	        			
    	        			return true;
	                  }});
    	    	}

    	    }
    	    
	   		/**
	   		 * Grid version of onListItemClick: plays when the panel is closed, otherwise adds the
	   		 * clip to the next slot.
	   		 */
	   		public void sendPlayPress(ArrList b){
		   		int tmpIndex = b.getIndex();
		   		int tmpNumber = b.getNumber();
		   		
		   		if (panelIsShowing == false){
			    		 mSoundManager.playSound(tmpNumber, tmpIndex);
			    }else{
			    		setImage(tmpNumber, tmpIndex);
			    }
		   	}
    	   
    	    /**
    	     * Called with the list number first and the raw resource second. Number 3 goes through
    	     * previewSound as a one-item mix, which appends the blank clip and plays from a temp
    	     * file; every other number uses MediaPlayer.create on the resource. Any exception is
    	     * swallowed, so a clip that fails to play stays silent.
    	     */
    	    public void playSound(int index, int number) {	    	    	
    	    	try{
    	    		if (mediaPlayer != null)  {
  						try {
  					    mediaPlayer.stop();
  					    mediaPlayer.release();
  					  }
  					  catch(Exception e){}
  	    	      	} 
    	    		
    	    		if (index != 3) {
						mediaPlayer = MediaPlayer.create(FatBastardActivity.this, number);
						
		    			int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
					    mediaPlayer.setVolume(streamVolume, streamVolume);
					    
						mediaPlayer.start();
    	    		} else {
    	    			int tmpSoundItems[] = new int[8];
    	    			tmpSoundItems[0] = number;
    	    			previewSound(tmpSoundItems, 1);
    	    		}
    	    	}
    	    	catch(Exception e){}
    	    }
    	    
    	    /**
    	     * Plays the sample stored under index, looping without end (loop -1) at normal rate,
    	     * and records the stream id so the preview and reset buttons can stop it. The index
    	     * must be one addSound registered, or the map lookup yields null.
    	     */
    	    public void playLoopedSound(int index) {
    	     int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    	     lastStreamId = mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, -1, 1f);
    	    }
    	 	 
    	}

}
