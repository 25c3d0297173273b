/*
 * Composes a dress-up figure from drawable resources as three bitmaps over a background:
 * everything below the layer being edited, the edited item itself, and everything above it. The
 * chosen item for each slot lives in static index fields, so a selection outlasts the view
 * instance. setDressupItem and getRandomCombination update those indices and currentLayer, rebuild
 * the bitmaps on a worker thread, and post a redraw through the handler given to setHandler.
 * onDraw stacks the three bitmaps in one scaled rectangle, and getDressupViewAsBitmap flattens the
 * background and layers into one bitmap. The back and front bitmaps are rebuilt only when marked
 * dirty, and each rebuild recycles the bitmap it replaces.
 */
package com.taldetor.android.dressup.fairyprincess;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.taldetor.android.BitmapUtils;
import com.taldetor.android.L;
import com.taldetor.android.SinContext;
import com.taldetor.android.SinPreferenceManager;

/**
 * This class creates the whole layout which is represented by dresses items (top, bottom, hair, ...)
 * coming from original drawable.
 */
public class DressupView extends View {

	/**
	 * Current background drawable, shared by all instances; init, setBg and the BACKGROUND case of
	 * setDressupItem replace it.
	 */
	public static Drawable backLayer;

	/**
	 * Null when nothing lies below the current layer, for example when currentLayer is wingsLayer,
	 * or bodyLayer with wingsIndex 0.
	 */
	private Bitmap backBitmapLayer = null; // includes all the layers below the current one
	private Bitmap currentActiveBitmapLayer = null; // includes currently selected item
	private Bitmap frontBitmapLayer = null; // includes all the layers above the current one

	/**
	 * Set through setHandler. Without it the redraw after a background build and the delayed
	 * selection sound never run.
	 */
	private Handler handler = null;
	/**
	 * Type passed to the last setDressupItem call. A different type marks both outer layers dirty.
	 */
	private DressupItemType activeItemType = DressupItemType.BODY;
	
	// draws bitmaps in order as ..layers 
	//	(bg)
	// 	wings
	// 	body
	// 	tatoo
	// 	shoes
	// 	dress
	// 	bottom
	// 	gloves
	// 	top
	// 	necklace
	// 	hair
	// 	earrings
	// 	headitem
	//	staff
	
	private int wingsLayer = 0;
	/**
	 * These numbers give the stacking order used by the three builders: a lower number lies
	 * further back. With currentLayer = topLayer (7), wings through gloves go into the back
	 * bitmap, the top is the active bitmap, and necklace through staff go into the front bitmap.
	 */
	private int bodyLayer = 1;
	private int tatooLayer = 2;
	private int shoesLayer = 3;
	private int dressLayer = 4;
	private int bottomLayer = 5;
	private int glovesLayer = 6;
	private int topLayer = 7;
	private int necklaceLayer = 8;
	private int hairLayer = 9;
	private int earringLayer = 10;
	private int headitemLayer = 11;
	private int staffLayer = 12;
	/**
	 * Taken in init from the first body bitmap. Every mutable copy made by
	 * getMutableBitmapFromResource and getDressupViewAsBitmap uses it.
	 */
	private Bitmap.Config bitmapConfig = null;
	private int currentLayer = bodyLayer;
	 
	/**
	 * Set when the item type changes or on undress and random picks, and cleared at the end of
	 * buildBackBitmapLayer and buildFrontBitmapLayer. The build thread reads them to skip layers
	 * that still match.
	 */
	private boolean dirtyBack = true, dirtyFront = true;
	
	/**
	 * Destination size for all three bitmaps in onDraw, chosen in init from the screen width.
	 */
	public static int imageWidth, imageHeight;
	public static int defaultBackIndex = 0;
	/**
	 * Added to both corners of the draw rectangle, so they move the figure without resizing it.
	 */
	public static int dx = 0, dy = 0;
	
	/**
	 * Both constructors end in init, so the background and the body plus hair picture exist before
	 * the first draw.
	 */
	public DressupView(Context context) {
		super(context);
		init();
	}

	public DressupView(Context context, AttributeSet attrs) {
		super(context, attrs);		
		init();	
	}
	
	/**
	 * Also called from undress. It resets the active bitmap to body and hair at the current
	 * indices and reloads the background at backIndex, without touching the back and front
	 * bitmaps.
	 */
	public void init() {
		// Screen width picks one of three sizes. Below 320 gives 150 by 290, exactly 320 gives 220
		// by 430, and above 320 (say 480) gives 400 by 750.
		imageWidth = SinContext.getContext(null).getScreenWidth() < 320 ? 150 : 
			(SinContext.getContext(null).getScreenWidth() > 320 ? 400 : 220);
		imageHeight = SinContext.getContext(null).getScreenWidth() < 320 ? 290 : 
			(SinContext.getContext(null).getScreenWidth() > 320 ? 750 : 430);
				
		// The player is made only when absent. A second init from undress keeps the current
		// player, and one released on detach is created again.
		if(setitemMediaPlayer == null) {
			setitemMediaPlayer = MediaPlayer.create(getContext(), R.raw.sound_setitem);
			setitemMediaPlayer.setVolume(0.5f, 0.5f);
		}
		
		// Reads the static backIndex, so a background chosen earlier is kept when the view is
		// built again.
		backLayer = BitmapUtils.getDrawable(getContext(), backs[backIndex]); 
		setBackgroundDrawable(backLayer);
		
		// The body bitmap is copied as mutable before hair is merged onto it. Until the first
		// selection this single bitmap holds body and hair while the back and front bitmaps stay
		// null.
		currentActiveBitmapLayer = BitmapUtils.getBitmap(getContext(), bodies[bodyIndex]);
		currentActiveBitmapLayer = currentActiveBitmapLayer.copy(currentActiveBitmapLayer.getConfig(), true);
		currentActiveBitmapLayer = BitmapUtils.mergeBitmaps(currentActiveBitmapLayer,  
				BitmapUtils.getBitmap(getContext(), hairs[hairIndex]));
		
        // Every later mutable copy takes its config from this bitmap.
        bitmapConfig = currentActiveBitmapLayer.getConfig(); 
	}
	
	/**
	 * Merges, in stacking order, every slot whose layer number is below currentLayer. Body and
	 * hair are merged at any index; the other slots only when their index is above 0. The first
	 * slot found starts a mutable copy and later ones are merged onto it.
	 */
	public synchronized void buildBackBitmapLayer() {
		// The field is cleared before the old bitmap is recycled, so the field never points at a
		// recycled bitmap.
		Bitmap temp = backBitmapLayer;
		backBitmapLayer = null;
		
		if(temp != null) {
			temp.recycle();
		}
		
		// Wings
		if(currentLayer > wingsLayer && wingsIndex > 0) {
			if(backBitmapLayer == null)
				backBitmapLayer = getMutableBitmapFromResource(getContext(), wings[wingsIndex]);
			else
				backBitmapLayer = BitmapUtils.mergeBitmaps(backBitmapLayer, 
					BitmapUtils.getBitmap(getContext(), wings[wingsIndex]));
		}
		
		// Body
		if(currentLayer > bodyLayer) {
			if(backBitmapLayer == null)
				backBitmapLayer = getMutableBitmapFromResource(getContext(), bodies[bodyIndex]);
			else
				backBitmapLayer = BitmapUtils.mergeBitmaps(backBitmapLayer, 
						BitmapUtils.getBitmap(getContext(), bodies[bodyIndex]));
		}
		
		// Tatoo
		if(currentLayer > tatooLayer && tatooIndex > 0) {
			// No null check is needed from here on. Reaching any of these branches needs
			// currentLayer of at least 3, which also passed the body test (layer 1), so the bitmap
			// already holds the body.
			backBitmapLayer = BitmapUtils.mergeBitmaps(backBitmapLayer, 
					BitmapUtils.getBitmap(getContext(), tatoos[tatooIndex]));
			
		}
		
		// Shoes
		if(currentLayer > shoesLayer && shoesIndex > 0) {
			backBitmapLayer = BitmapUtils.mergeBitmaps(backBitmapLayer, 
					BitmapUtils.getBitmap(getContext(), shoes[shoesIndex]));
			
		}
		
		// Dress
		if(currentLayer > dressLayer && dressIndex > 0) {
			backBitmapLayer = BitmapUtils.mergeBitmaps(backBitmapLayer, 
					BitmapUtils.getBitmap(getContext(), dresses[dressIndex]));
			
		}

		// Bottom
		if(currentLayer > bottomLayer && bottomIndex > 0) {
			backBitmapLayer = BitmapUtils.mergeBitmaps(backBitmapLayer, 
					BitmapUtils.getBitmap(getContext(), bottoms[bottomIndex]));
			
		}
		
		// Gloves
		if(currentLayer > glovesLayer && glovesIndex > 0) {
			backBitmapLayer = BitmapUtils.mergeBitmaps(backBitmapLayer, 
					BitmapUtils.getBitmap(getContext(), gloves[glovesIndex]));
			
		}
		
		// Top
		if(currentLayer > topLayer && topIndex > 0) {
			backBitmapLayer = BitmapUtils.mergeBitmaps(backBitmapLayer, 
					BitmapUtils.getBitmap(getContext(), tops[topIndex]));
			
		}
		
		// Necklace
		if(currentLayer > necklaceLayer && necklaceIndex > 0) {
			backBitmapLayer = BitmapUtils.mergeBitmaps(backBitmapLayer, 
					BitmapUtils.getBitmap(getContext(), necklaces[necklaceIndex]));
			
		}
		
		// Hair has no index test, so the hair drawable at hairIndex is always merged when hair
		// lies below the current layer.
		if(currentLayer > hairLayer) {
			backBitmapLayer = BitmapUtils.mergeBitmaps(backBitmapLayer, 
					BitmapUtils.getBitmap(getContext(), hairs[hairIndex]));
		}
		
		// Earring
		if(currentLayer > earringLayer  && earringsIndex > 0) {
			backBitmapLayer = BitmapUtils.mergeBitmaps(backBitmapLayer, 
					BitmapUtils.getBitmap(getContext(), earrings[earringsIndex]));
			
		}
		
		// Headitem
		if(currentLayer > headitemLayer  && headItemIndex > 0) {
			backBitmapLayer = BitmapUtils.mergeBitmaps(backBitmapLayer, 
					BitmapUtils.getBitmap(getContext(), headItems[headItemIndex]));
			
		}
		
		// Staff
		if(currentLayer > staffLayer && staffIndex > 0) {
			backBitmapLayer = BitmapUtils.mergeBitmaps(backBitmapLayer, 
					BitmapUtils.getBitmap(getContext(), staffes[staffIndex]));
			
		}		
		
		// Cleared so a later selection of the same type skips this rebuild.
		dirtyBack = false;
	}
	
	/**
	 * Loads only the slot whose layer equals currentLayer. For any slot but body and hair, an
	 * index of 0 leaves the bitmap null, so onDraw draws nothing for that slot. No dirty flag
	 * guards this method; every selection rebuilds it.
	 */
	public synchronized void buildActiveBitmapLayer() {
		Bitmap temp = currentActiveBitmapLayer;
		currentActiveBitmapLayer = null;
		
		if(temp != null) {
			temp.recycle();
		}
		
		// Wings
		if(currentLayer == wingsLayer && wingsIndex > 0) {
			currentActiveBitmapLayer = getMutableBitmapFromResource(getContext(), wings[wingsIndex]);
		}
		
		// Body
		if(currentLayer == bodyLayer) {
			// With currentLayer equal to bodyLayer the wings branch has not run, so the field is
			// still null here and the body bitmap is used as loaded.
			if(currentActiveBitmapLayer == null)
				currentActiveBitmapLayer = BitmapUtils.getBitmap(getContext(), bodies[bodyIndex]);
			else 
				currentActiveBitmapLayer = getMutableBitmapFromResource(getContext(), bodies[bodyIndex]);
		}
		
		// Tatoo
		if(currentLayer == tatooLayer && tatooIndex > 0) {
			currentActiveBitmapLayer =  BitmapUtils.getBitmap(getContext(), tatoos[tatooIndex]);
		}
		
		// Shoes
		if(currentLayer == shoesLayer && shoesIndex > 0) {
			currentActiveBitmapLayer = BitmapUtils.getBitmap(getContext(), shoes[shoesIndex]);
		}
		
		// Dress
		if(currentLayer == dressLayer && dressIndex > 0) {
			currentActiveBitmapLayer = BitmapUtils.getBitmap(getContext(), dresses[dressIndex]);
		}
		
		// Bottom
		if(currentLayer == bottomLayer && bottomIndex > 0) {
			currentActiveBitmapLayer = BitmapUtils.getBitmap(getContext(), bottoms[bottomIndex]);
		}
		
		// Gloves
		if(currentLayer == glovesLayer && glovesIndex > 0) {
			currentActiveBitmapLayer = BitmapUtils.getBitmap(getContext(), gloves[glovesIndex]);
		}
		
		// Top
		if(currentLayer == topLayer && topIndex > 0) {
			currentActiveBitmapLayer = BitmapUtils.getBitmap(getContext(), tops[topIndex]);
		}
		
		// Necklace
		if(currentLayer == necklaceLayer && necklaceIndex > 0) {
			currentActiveBitmapLayer = BitmapUtils.getBitmap(getContext(), necklaces[necklaceIndex]);
			
		}
		
		// Hair is loaded at every index, 0 included.
		if(currentLayer == hairLayer) {
			currentActiveBitmapLayer = BitmapUtils.getBitmap(getContext(), hairs[hairIndex]);
		}
		
		// Earring
		if(currentLayer == earringLayer  && earringsIndex > 0) {
			currentActiveBitmapLayer = BitmapUtils.getBitmap(getContext(), earrings[earringsIndex]);
		}
		
		// Headitem
		if(currentLayer == headitemLayer  && headItemIndex > 0) {
			currentActiveBitmapLayer = BitmapUtils.getBitmap(getContext(), headItems[headItemIndex]);
			
		}
		
		// Staff
		if(currentLayer == staffLayer  && staffIndex > 0) {
			currentActiveBitmapLayer = BitmapUtils.getBitmap(getContext(), staffes[staffIndex]);
			
		}
		
	}
	
	/**
	 * Mirror of buildBackBitmapLayer for slots above currentLayer. Every branch checks for null
	 * because the first slot above the current one varies. With currentLayer = hairLayer, for
	 * example, the bitmap starts at earrings if chosen, else the head item, else the staff, and
	 * stays null if none is set.
	 */
	public synchronized void buildFrontBitmapLayer() {
		Bitmap temp = frontBitmapLayer;
		frontBitmapLayer = null;
		
		if(temp != null) {
			temp.recycle();
		}
		
		// Wings
		if(currentLayer < wingsLayer && wingsIndex > 0) {
			frontBitmapLayer = getMutableBitmapFromResource(getContext(), wings[wingsIndex]);
		}
		
		// Body
		if(currentLayer < bodyLayer) {
			// Body lies in front only while wings is the current layer.
			if(frontBitmapLayer == null)
				frontBitmapLayer = getMutableBitmapFromResource(getContext(), bodies[bodyIndex]);
			else
				frontBitmapLayer = BitmapUtils.mergeBitmaps(frontBitmapLayer, 
						BitmapUtils.getBitmap(getContext(), bodies[bodyIndex]));
		}
		
		// Tatoo
		if(currentLayer < tatooLayer && tatooIndex > 0) {
			if(frontBitmapLayer == null) 
				frontBitmapLayer = getMutableBitmapFromResource(getContext(), tatoos[tatooIndex]);
			else 
				frontBitmapLayer = BitmapUtils.mergeBitmaps(frontBitmapLayer, 
						BitmapUtils.getBitmap(getContext(), tatoos[tatooIndex]));
		}
		
		// Shoes
		if(currentLayer < shoesLayer && shoesIndex > 0) {
			if(frontBitmapLayer == null) 
				frontBitmapLayer = getMutableBitmapFromResource(getContext(), shoes[shoesIndex]);
			else 
				frontBitmapLayer = BitmapUtils.mergeBitmaps(frontBitmapLayer, 
						BitmapUtils.getBitmap(getContext(), shoes[shoesIndex]));
		}
		
		// Dress
		if(currentLayer < dressLayer && dressIndex > 0) {
			if(frontBitmapLayer == null)
				frontBitmapLayer = getMutableBitmapFromResource(getContext(), dresses[dressIndex]);
			else
				frontBitmapLayer = BitmapUtils.mergeBitmaps(frontBitmapLayer, 
						BitmapUtils.getBitmap(getContext(), dresses[dressIndex]));
		}

		// Bottom
		if(currentLayer < bottomLayer && bottomIndex > 0) {
			if(frontBitmapLayer == null) 
				frontBitmapLayer = getMutableBitmapFromResource(getContext(), bottoms[bottomIndex]);
			else
				frontBitmapLayer = BitmapUtils.mergeBitmaps(frontBitmapLayer, 
						BitmapUtils.getBitmap(getContext(), bottoms[bottomIndex]));
		}
		
		// Gloves
		if(currentLayer < glovesLayer && glovesIndex > 0) {
			if(frontBitmapLayer == null) 
				frontBitmapLayer = getMutableBitmapFromResource(getContext(), gloves[glovesIndex]);
			else
				frontBitmapLayer = BitmapUtils.mergeBitmaps(frontBitmapLayer, 
						BitmapUtils.getBitmap(getContext(), gloves[glovesIndex]));
		}
		
		// Top
		if(currentLayer < topLayer && topIndex > 0) {
			if(frontBitmapLayer == null) 
				frontBitmapLayer = getMutableBitmapFromResource(getContext(), tops[topIndex]);
			else
				frontBitmapLayer = BitmapUtils.mergeBitmaps(frontBitmapLayer, 
						BitmapUtils.getBitmap(getContext(), tops[topIndex]));
		}
		
		// Necklace
		if(currentLayer < necklaceLayer && necklaceIndex > 0) {
			if(frontBitmapLayer == null) 
				frontBitmapLayer = getMutableBitmapFromResource(getContext(), necklaces[necklaceIndex]);
			else
				frontBitmapLayer = BitmapUtils.mergeBitmaps(frontBitmapLayer, 
						BitmapUtils.getBitmap(getContext(), necklaces[necklaceIndex]));
			
		}
		
		if(currentLayer < hairLayer) {
			if(frontBitmapLayer == null)
				frontBitmapLayer = getMutableBitmapFromResource(getContext(), hairs[hairIndex]);
			else
				frontBitmapLayer = BitmapUtils.mergeBitmaps(frontBitmapLayer, 
						BitmapUtils.getBitmap(getContext(), hairs[hairIndex]));
		}
		
		// Earring
		if(currentLayer < earringLayer  && earringsIndex > 0) {
			if(frontBitmapLayer == null) 
				frontBitmapLayer = getMutableBitmapFromResource(getContext(), earrings[earringsIndex]);
			else
				frontBitmapLayer = BitmapUtils.mergeBitmaps(frontBitmapLayer, 
						BitmapUtils.getBitmap(getContext(), earrings[earringsIndex]));
		}
		
		// Headitem
		if(currentLayer < headitemLayer  && headItemIndex > 0) {
			if(frontBitmapLayer == null)
				frontBitmapLayer = getMutableBitmapFromResource(getContext(), headItems[headItemIndex]);
			else
				frontBitmapLayer = BitmapUtils.mergeBitmaps(frontBitmapLayer, 
						BitmapUtils.getBitmap(getContext(), headItems[headItemIndex]));
			
		}
		
		// Staff
		if(currentLayer < staffLayer  && staffIndex > 0) {
			if(frontBitmapLayer == null)
				frontBitmapLayer = getMutableBitmapFromResource(getContext(), staffes[staffIndex]);
			else
				frontBitmapLayer = BitmapUtils.mergeBitmaps(frontBitmapLayer, 
						BitmapUtils.getBitmap(getContext(), staffes[staffIndex]));
			
		}
		
		// Cleared so a repeat selection of the same type keeps this bitmap.
		dirtyFront = false;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// The view paints its background drawable before onDraw. The three bitmaps are then scaled
		// into one rectangle; on a 320-wide screen with zero offsets that is (0,0) to (220,430).
		Rect rec = new Rect(dx, dy, imageWidth + dx, imageHeight + dy);

		// Back, active, front: drawing in this order rebuilds the full stacking of all thirteen
		// slots.
		if(backBitmapLayer != null) {
			canvas.drawBitmap(backBitmapLayer, null, rec, null);
		}
		
		if(currentActiveBitmapLayer != null) {
			canvas.drawBitmap(currentActiveBitmapLayer, null, rec, null);
		}
		
		if(frontBitmapLayer != null) {
			canvas.drawBitmap(frontBitmapLayer, null, rec, null);
		}
		
	}
	
	/**
	 * Changes only the drawable. backIndex keeps its value, and getDressupViewAsBitmap reads
	 * backIndex.
	 */
	public void setBg(int index) {
		backLayer = BitmapUtils.getDrawable(getContext(), backs[index]); 
		setBackgroundDrawable(backLayer);
		
	}
	
	/**
	 * Stores the index for the given type, moves currentLayer to that slot, then rebuilds on a
	 * worker thread. A redraw is posted through the handler and, when sound is on, the selection
	 * sound plays half a second later.
	 */
	public void setDressupItem(DressupItemType itemType, int index) {
		// Picking another index for the same type leaves the back and front bitmaps as they are
		// and rebuilds only the active one.
		if(activeItemType != null && !activeItemType.equals(itemType)) {

			dirtyBack = true;
			dirtyFront = true;
			activeItemType = itemType;
		}
		try {
			switch(itemType) {
	        	case NONE:
	        		// NONE stores the index in a static field and leaves currentLayer and the
	        		// layers' contents unchanged.
	        		DressupView.dressupItemTypeIndex = index;
	        		break;
	        	case BODY:
	        		bodyIndex = index;
	        		currentLayer = bodyLayer; 
	        		break;
	        	case HAIR:
	        		hairIndex = index;
	        		currentLayer = hairLayer;
	    			break;
	        	case TOP:
	        		// Top and bottom clear the dress, and the DRESS case clears both, so a dress
	        		// is never combined with a top or bottom.
	        		dressIndex = 0;
	        		topIndex = index;
	        		currentLayer = topLayer;
	        		break;
	        	case BOTTOM:
	        		dressIndex = 0;
	        		bottomIndex = index;
	        		currentLayer = bottomLayer;
	        		break;
	        	case SHOES:
	        		shoesIndex = index;
	        		currentLayer = shoesLayer;
	        		break;
	        	case GLOVES:
	        		glovesIndex = index;
	        		currentLayer = glovesLayer;
	        		break;
	        	case STAFF:
	        		staffIndex = index;
	        		currentLayer = staffLayer;
	        		break;
	        	case TATOO:
	        		tatooIndex = index; 
	        		currentLayer = tatooLayer;
	        		break;
	        	case WINGS:
	        		wingsIndex = index; 
	        		currentLayer = wingsLayer;
	        		break;
	        	case EARRINGS:
	        		earringsIndex = index;
	        		currentLayer = earringLayer;
	        		break;
	        	case NECKLACE:
	        		necklaceIndex = index;
	        		currentLayer = necklaceLayer;
	        		break;
	        	case HEADITEM:
	        		headItemIndex = index;
	        		currentLayer = headitemLayer;
	        		break;
	        	case DRESS:
	        		topIndex = 0;
	        		bottomIndex = 0;
	        		dressIndex = index;
	        		currentLayer = dressLayer;
	        		break;
	        	case BACKGROUND:
	        		// currentLayer stays where it was. Because the type differs from the previous
	        		// one, the outer layers are still rebuilt, with the same contents.
	        		backIndex = index;
	        		backLayer = BitmapUtils.getDrawable(getContext(), backs[index]); 
	        		setBackgroundDrawable(backLayer);
	        		break;
	        	default:
	        		break;
	        }
		} catch(OutOfMemoryError oom) {	
			oom.printStackTrace();
			Log.d(L.LOGTAG, "View.setDressupItem() OutOfMemoryError: itemType:"+itemType+" index:"+index);
		}
		
		if(dirtyBack || dirtyFront) {
        	// The dialog appears only when an outer layer will be rebuilt. The runnable posted
        	// after the build calls closeLoadingAfterDelay(0).
        	BitmapUtils.progressDialog = ProgressDialog.show(getContext(), "", "Waiting...", true, true);
        }
		
		// Builds run off the UI thread. The builders are synchronized, so a second thread from a
		// quick repeat selection waits for each build in progress instead of interleaving with it.
		new Thread() {

			@Override
			public void run() {
				
				if(dirtyBack) {
					buildBackBitmapLayer();
				}
				
				buildActiveBitmapLayer();
				
				if(dirtyFront) {
					buildFrontBitmapLayer();
				}
				
					// invalidate has to run on the UI thread, so it is posted through the handler.
					// With no handler the finished layers appear only at the next unrelated
					// redraw.
					if (handler != null) handler.post(new Runnable() { 
						
						public void run() { 
							DressupView.this.invalidate();
							BitmapUtils.closeLoadingAfterDelay(0);
						} 
					}); 
				
			}
			
		}.start();
		
		// Redraws at once with whatever bitmaps the fields hold while the worker thread is still
		// building.
		invalidate();
		
		// The 500 ms delay is measured from the selection, not from the end of the build.
		if(setitemMediaPlayer != null && SinPreferenceManager.soundOn && handler != null) {
			handler.postDelayed(new Runnable() {
				public void run() {
					if(setitemMediaPlayer != null) setitemMediaPlayer.start();
				}
			}, 500);
			
		}
	}
	
	/**
	 * Must be called for post-build redraws and the selection sound to happen.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Nulled after release so init creates a new player and the delayed sound runnable skips a
		// released one.
		if(setitemMediaPlayer != null) {
			setitemMediaPlayer.release();
			setitemMediaPlayer = null;
		}
	}
	
	/**
	 * Zero means no item for every slot except body and hair, which draw their index-0 drawable.
	 * backIndex and dressupItemTypeIndex are untouched.
	 */
	private void resetIndexes() {
		bodyIndex = 0;
		hairIndex = 0;
		topIndex = 0;
		dressIndex = 0;
		bottomIndex = 0;
		shoesIndex = 0;
		wingsIndex = 0;
		tatooIndex = 0;
		staffIndex = 0;
		necklaceIndex = 0;
		earringsIndex = 0;
		glovesIndex = 0;
		headItemIndex = 0;
	}
	
	/**
	 * Each field is cleared before its bitmap is recycled, as in the builders.
	 */
	private void resetLayers() {
		if(backBitmapLayer != null) {
			Bitmap temp = backBitmapLayer;
			backBitmapLayer = null;
			if(temp != null) {
				temp.recycle();
			}
		}
		
		if(currentActiveBitmapLayer != null) {
			Bitmap temp = currentActiveBitmapLayer;
			currentActiveBitmapLayer = null;
			if(temp != null) {
				temp.recycle();
			}
		}
		
		if(frontBitmapLayer != null) {
			Bitmap temp = frontBitmapLayer;
			frontBitmapLayer = null;
			if(temp != null) {
				temp.recycle();
			}
		}
	}
	
	/**
	 * Resets every item index and rebuilds the starting body plus hair picture. backIndex is not
	 * reset, so the background stays. The next choice rebuilds all three layers, whatever its type.
	 */
	public void undress() {
		resetIndexes();
		resetLayers();
		currentLayer = bodyLayer;
		dirtyBack = true;
		dirtyFront = true;
		
		init();
		invalidate();
	}
	
	/**
	 * Depends on bitmapConfig, which init sets, so it is meant to be called after init.
	 */
	private Bitmap getMutableBitmapFromResource(Context c, int resId) {
		Bitmap b = BitmapUtils.getBitmap(c, resId);
		return b.copy(bitmapConfig, true);
	}
	
	/**
	 * Returns a value from min to max. For example getRandom(1, 16) gives 1 to 16,
	 * getRandom(0, 4) gives 0 to 4, and getRandom(1, 2) gives 1 or 2.
	 */
	private static int getRandom(int min, int max) {
		// Math.random is in [0, 1). For getRandom(1, 16) the product is in [0, 16), the cast gives
		// 0 to 15, and adding 1 gives 1 to 16.
		int randomNum = min + (int)(Math.random() * (max - min + 1));
		
		// Catches ranges where max is below min. getRandom(1, 0), from an array of length 1,
		// computes 1 + 0 = 1, which is above 0, so it returns 0.
		if(randomNum < 0 || randomNum > max) {
			randomNum = 0;
		}
		
		return randomNum;
	}
	
	/**
	 * Picks a random index for every slot but gloves and the background, then picks a random slot
	 * to make active and rebuilds all three layers on a worker thread. Unlike setDressupItem it
	 * plays no sound and does not redraw at once.
	 */
	public void getRandomCombination() {
		resetIndexes();
		
		// use everything except background
		
		bodyIndex = getRandom(0, bodies.length - 1);
		hairIndex = getRandom(0, hairs.length - 1);
		// Starting at 1 makes every one of these slots wear an item before the clothing choice
		// below. glovesIndex stays 0 from resetIndexes, so random outfits have no gloves.
		topIndex = getRandom(1, tops.length - 1);
		dressIndex = getRandom(1, dresses.length - 1);
		bottomIndex = getRandom(1, bottoms.length - 1);
		shoesIndex = getRandom(1, shoes.length - 1);
		wingsIndex = getRandom(1, wings.length - 1);
		tatooIndex = getRandom(1, tatoos.length - 1);
		staffIndex = getRandom(1, staffes.length - 1);
		necklaceIndex = getRandom(1, necklaces.length - 1);
		earringsIndex = getRandom(1, earrings.length - 1);
		headItemIndex = getRandom(1, headItems.length - 1);
		
		// don't use a dress together with top and bottom
		int clothesRandom = getRandom(1, 2);
		// 1 drops the dress and keeps top and bottom; 2 keeps the dress and drops both. Either way
		// the same rule as setDressupItem holds.
		switch(clothesRandom) {
			case 1:
				dressIndex = 0;
				break;
			case 2:
				topIndex = 0;
				bottomIndex = 0;
				break;
			default:
				break;
					
		}
		
		// itemTypes and layers are parallel: one random position chooses both the active type and
		// its layer, so both arrays must keep the same order and length.
		DressupItemType[] itemTypes = new DressupItemType[] {
				DressupItemType.BODY, 
				DressupItemType.HAIR,
				DressupItemType.DRESS, 
				DressupItemType.TOP, 
				DressupItemType.BOTTOM, 
				DressupItemType.SHOES, 
				DressupItemType.WINGS, 
				DressupItemType.TATOO, 
				DressupItemType.STAFF, 
				DressupItemType.NECKLACE, 
				DressupItemType.EARRINGS,
				DressupItemType.HEADITEM };

		int[] layers = new int[] { 
				bodyLayer, 
				hairLayer, 
				dressLayer, 
				topLayer, 
				bottomLayer, 
				shoesLayer,  
				wingsLayer, 
				tatooLayer, 
				staffLayer, 
				necklaceLayer, 
				earringLayer, 
				headitemLayer };
		
		// getRandom(0, 11) gives r from 0 to 11.
		int r = getRandom(0, itemTypes.length - 1);

		// If the chosen slot was cleared by the clothing choice, for example DRESS when
		// clothesRandom is 1, the active bitmap comes out null and that slot shows nothing.
		currentLayer = layers[r];
		DressupItemType itemType = itemTypes[r];
		
		// Every index has changed, so the back and front layers are rebuilt even when the type
		// made active is the one that was active before.
		dirtyBack = true;
		dirtyFront = true;
		activeItemType = itemType;
		
		if(dirtyBack || dirtyFront) {
        	// Both flags were just set, so the dialog is always shown here.
        	BitmapUtils.progressDialog = ProgressDialog.show(getContext(), "", "Waiting...", true, true);
        }
		
		new Thread() {
		
			@Override
			public void run() {
					
					if(dirtyBack) {
						buildBackBitmapLayer();
					}
					
					buildActiveBitmapLayer();
					
					if(dirtyFront) {
						buildFrontBitmapLayer();
					}
					
					// This posted redraw is the only one after a random pick, so without a handler
					// nothing changes on screen.
					if (handler != null) 
						handler.post(new Runnable() { 
						
						public void run() { 
							DressupView.this.invalidate();
							BitmapUtils.closeLoadingAfterDelay(0);
						} 
					}); 
				
			}
			
		}.start();
		
	}
	
	/**
	 * Returns a new mutable bitmap with the background at backIndex and the current layers merged
	 * on in stacking order.
	 */
	public Bitmap getDressupViewAsBitmap() {
		Bitmap bitmap = BitmapUtils.getBitmap(getContext(), backs[backIndex]);
		bitmap = bitmap.copy(bitmapConfig, true);
		
		// Both outer bitmaps are null right after init or undress, or when the current layer has
		// nothing above or below it. Only the active bitmap is merged then.
		if(backBitmapLayer == null && frontBitmapLayer == null) {
			bitmap = BitmapUtils.mergeBitmaps(bitmap, currentActiveBitmapLayer);
		} else {
		
			if(backBitmapLayer != null) {
				bitmap = BitmapUtils.mergeBitmaps(bitmap, backBitmapLayer);
			}
			if(currentActiveBitmapLayer != null) {
				bitmap = BitmapUtils.mergeBitmaps(bitmap, currentActiveBitmapLayer);
			}
			if(frontBitmapLayer != null) {
				bitmap = BitmapUtils.mergeBitmaps(bitmap, frontBitmapLayer);
			}
		
		}
		return bitmap;
	} 
	
	/**
	 * Written only by the NONE case of setDressupItem.
	 */
	public static int dressupItemTypeIndex = 0;
	
	/**
	 * Positions in itemResources: for example, ITEM_HAIR = 2 selects i_hair_10 and ITEM_DRESS = 12
	 * selects i_dress_05.
	 */
	public static final int ITEM_TATOO = 0, ITEM_BODY = 1, ITEM_HAIR = 2, ITEM_TOP = 3, ITEM_BOTTOM = 4, ITEM_SHOES = 5,
		ITEM_EARRING = 6, ITEM_NECKLACE = 7, ITEM_STAFF = 8, ITEM_GLOVES = 9, ITEM_WINGS = 10, ITEM_HEADITEM = 11, 
		ITEM_DRESS = 12;
	
	/**
	 * Thirteen drawables in the same order as the ITEM_ constants.
	 */
	public static int[] itemResources = new int[] { 
		R.drawable.i_tattoo_08, R.drawable.body_color_01, R.drawable.i_hair_10, R.drawable.i_top_08, R.drawable.i_down_01, 
		R.drawable.i_shoes_01, R.drawable.i_earrings_01, R.drawable.i_necklace_01, R.drawable.i_staff_01, 
		R.drawable.i_glove_01, R.drawable.i_wings_01, R.drawable.i_head_item_01, R.drawable.i_dress_05  
	};
	
	public static int bodyIndex = 0;																			
	/**
	 * Every index is drawn, 0 included, so there is no empty body. The five entries line up with
	 * bodyIcons.
	 */
	public static int[] bodies = new int[] { 
		R.drawable.body_01, R.drawable.body_02, R.drawable.body_03, R.drawable.body_04, R.drawable.body_05
	};															
	
	public static int[] bodyIcons = new int[] { 
		R.drawable.body_color_01, R.drawable.body_color_02, R.drawable.body_color_03, 
		R.drawable.body_color_04, R.drawable.body_color_05
	};
	
	public static int backIndex = 0;															
	/**
	 * Indexed by backIndex in init, in the BACKGROUND case and in getDressupViewAsBitmap, and by
	 * any index given to setBg.
	 */
	public static int[] backs = new int[] { 
		R.drawable.bg_01, R.drawable.bg_02, R.drawable.bg_03, R.drawable.bg_04 
	};
	
	public static int hairIndex = 0;
	/**
	 * Index 0 and 1 both hold hair_01. Since hair is drawn at every index, index 0 shows hair_01
	 * while hairIcons puts i_remove at that position.
	 */
	public static int[] hairs = new int[] { 
		R.drawable.hair_01, R.drawable.hair_01, R.drawable.hair_02, R.drawable.hair_03, 
		R.drawable.hair_04, R.drawable.hair_05,
		R.drawable.hair_06, R.drawable.hair_07, R.drawable.hair_08, R.drawable.hair_09, 
		R.drawable.hair_10, R.drawable.hair_11, R.drawable.hair_12, R.drawable.hair_13, 
		R.drawable.hair_14, R.drawable.hair_15, R.drawable.hair_16 
	};
	
	/**
	 * Parallel to hairs: 17 entries each.
	 */
	public static int[] hairIcons = new int[] { 
		R.drawable.i_remove, R.drawable.i_hair_01, R.drawable.i_hair_02, R.drawable.i_hair_03, 
		R.drawable.i_hair_04, R.drawable.i_hair_05,
		R.drawable.i_hair_06, R.drawable.i_hair_07, R.drawable.i_hair_08, R.drawable.i_hair_09, 
		R.drawable.i_hair_10, R.drawable.i_hair_11, R.drawable.i_hair_12, R.drawable.i_hair_13, 
		R.drawable.i_hair_14, R.drawable.i_hair_15, R.drawable.i_hair_16};
	
	public static int dressIndex = 0;
	/**
	 * Like the other item arrays below, index 0 repeats the _01 drawable but is skipped by the
	 * builders, matching i_remove at index 0 of the icon array; index n draws dress_0n.
	 */
	public static int[] dresses = new int[] { 
		R.drawable.dress_01, R.drawable.dress_01, R.drawable.dress_02, R.drawable.dress_03, R.drawable.dress_04, 
		R.drawable.dress_05, R.drawable.dress_06, R.drawable.dress_07 
	};
	
	public static int[] dressIcons = new int[] { 
		R.drawable.i_remove, R.drawable.i_dress_01, R.drawable.i_dress_02, R.drawable.i_dress_03, R.drawable.i_dress_04, 
		R.drawable.i_dress_05, R.drawable.i_dress_06, R.drawable.i_dress_07 };
	
	public static int topIndex = 0;
	/**
	 * 17 entries, so random picks span 1 to 16.
	 */
	public static int[] tops = new int[] { 
		R.drawable.top_01, R.drawable.top_01, R.drawable.top_02, R.drawable.top_03, R.drawable.top_04, 
		R.drawable.top_05,  R.drawable.top_06, R.drawable.top_07, R.drawable.top_08, R.drawable.top_09, 
		R.drawable.top_10, R.drawable.top_11, R.drawable.top_12, R.drawable.top_13, R.drawable.top_14, 
		R.drawable.top_15, R.drawable.top_16 
	};
	
	public static int[] topIcons = new int[] { 
		R.drawable.i_remove, R.drawable.i_top_01, R.drawable.i_top_02, R.drawable.i_top_03, R.drawable.i_top_04, 
		R.drawable.i_top_05,  R.drawable.i_top_06, R.drawable.i_top_07, R.drawable.i_top_08, R.drawable.i_top_09, 
		R.drawable.i_top_10, R.drawable.i_top_11, R.drawable.i_top_12, R.drawable.i_top_13, R.drawable.i_top_14, 
		R.drawable.i_top_15, R.drawable.i_top_16 
	};
	
	public static int bottomIndex = 0;
	/**
	 * 16 entries; random picks span 1 to 15.
	 */
	public static int[] bottoms = new int[] { 
		R.drawable.bottom_01, R.drawable.bottom_01, R.drawable.bottom_02, R.drawable.bottom_03, R.drawable.bottom_04, 
		R.drawable.bottom_05, R.drawable.bottom_06, R.drawable.bottom_07, R.drawable.bottom_08, 
		R.drawable.bottom_09, R.drawable.bottom_10, R.drawable.bottom_11, R.drawable.bottom_12, R.drawable.bottom_13, 
		R.drawable.bottom_14, R.drawable.bottom_15 
	};
	
	public static int[] bottomIcons = new int[] { 
		R.drawable.i_remove, R.drawable.i_down_01, R.drawable.i_down_02, R.drawable.i_down_03, R.drawable.i_down_04, 
		R.drawable.i_down_05, R.drawable.i_down_06, R.drawable.i_down_07, R.drawable.i_down_08, R.drawable.i_down_09, 
		R.drawable.i_down_10, R.drawable.i_bottom_11, R.drawable.i_bottom_12, R.drawable.i_bottom_13, R.drawable.i_bottom_14, 
		R.drawable.i_bottom_15 
	};
	
	public static int shoesIndex = 0;
	/**
	 * 17 entries, parallel to shoesIcons.
	 */
	public static int[] shoes = new int[] { 
		R.drawable.shoes_01, R.drawable.shoes_01, R.drawable.shoes_02, R.drawable.shoes_03, R.drawable.shoes_04, 
		R.drawable.shoes_05, R.drawable.shoes_06, R.drawable.shoes_07, R.drawable.shoes_08, R.drawable.shoes_09, 
		R.drawable.shoes_10, R.drawable.shoes_11, R.drawable.shoes_12, R.drawable.shoes_13, R.drawable.shoes_14,
		R.drawable.shoes_15, R.drawable.shoes_16  
	};
	
	public static int[] shoesIcons = new int[] { 
		R.drawable.i_remove, R.drawable.i_shoes_01, R.drawable.i_shoes_02, R.drawable.i_shoes_03, R.drawable.i_shoes_04, 
		R.drawable.i_shoes_05, R.drawable.i_shoes_06, R.drawable.i_shoes_07, R.drawable.i_shoes_08, R.drawable.i_shoes_09, 
		R.drawable.i_shoes_10, R.drawable.i_shoes_11, R.drawable.i_shoes_12, R.drawable.i_shoes_13, R.drawable.i_shoes_14,
		R.drawable.i_shoes_15, R.drawable.i_shoes_16  
	};
	
	public static int glovesIndex = 0;
	/**
	 * 11 entries. Only setDressupItem sets glovesIndex; random picks leave it at 0.
	 */
	public static int[] gloves = new int[] { 
		R.drawable.glove_01, R.drawable.glove_01, R.drawable.glove_02, R.drawable.glove_03, R.drawable.glove_04, 
		R.drawable.glove_05, R.drawable.glove_06, R.drawable.glove_07, R.drawable.glove_08, R.drawable.glove_09, 
		R.drawable.glove_10   
	};
	
	public static int[] glovesIcons = new int[] { 
		R.drawable.i_remove, R.drawable.i_glove_01, R.drawable.i_glove_02, R.drawable.i_glove_03, R.drawable.i_glove_04, 
		R.drawable.i_glove_05, R.drawable.i_glove_06, R.drawable.i_glove_07, R.drawable.i_glove_08, R.drawable.i_glove_09, 
		R.drawable.i_glove_10   
	};
	
	public static int tatooIndex = 0;
	/**
	 * 17 entries, parallel to tatooIcons.
	 */
	public static int[] tatoos = new int[] { 
		R.drawable.tattoo_01, R.drawable.tattoo_01, R.drawable.tattoo_02, R.drawable.tattoo_03, R.drawable.tattoo_04, 	
		R.drawable.tattoo_05, R.drawable.tattoo_06, R.drawable.tattoo_07, R.drawable.tattoo_08, R.drawable.tattoo_09, 
		R.drawable.tattoo_10, R.drawable.tattoo_11, R.drawable.tattoo_12, R.drawable.tattoo_13, R.drawable.tattoo_14, 
		R.drawable.tattoo_15, R.drawable.tattoo_16 
	};
	
	public static int[] tatooIcons = new int[] { 
		R.drawable.i_remove, R.drawable.i_tattoo_01, R.drawable.i_tattoo_02, R.drawable.i_tattoo_03, R.drawable.i_tattoo_04, 	
		R.drawable.i_tattoo_05, R.drawable.i_tattoo_06, R.drawable.i_tattoo_07, R.drawable.i_tattoo_08, R.drawable.i_tattoo_09, 
		R.drawable.i_tattoo_10, R.drawable.i_tattoo_11, R.drawable.i_tattoo_12, R.drawable.i_tattoo_13, R.drawable.i_tattoo_14, 
		R.drawable.i_tattoo_15, R.drawable.i_tattoo_16 
	};

	public static int staffIndex = 0;
	/**
	 * 11 entries, parallel to staffIcons.
	 */
	public static int[] staffes = new int[] { 
		R.drawable.staff_01, R.drawable.staff_01, R.drawable.staff_02, R.drawable.staff_03, R.drawable.staff_04,
		R.drawable.staff_05,  R.drawable.staff_06, R.drawable.staff_07, R.drawable.staff_08, R.drawable.staff_09, 
		R.drawable.staff_10 
	};
	
	public static int[] staffIcons = new int[] { 
		R.drawable.i_remove, R.drawable.i_staff_01, R.drawable.i_staff_02, R.drawable.i_staff_03, R.drawable.i_staff_04,
		R.drawable.i_staff_05,  R.drawable.i_staff_06, R.drawable.i_staff_07, R.drawable.i_staff_08, R.drawable.i_staff_09, 
		R.drawable.i_staff_10 
	};
	
	public static int wingsIndex = 0;
	/**
	 * Wings are the lowest layer, so a chosen wing lies behind the body in every composition.
	 */
	public static int[] wings = new int[] { 
		R.drawable.wings_01, R.drawable.wings_01, R.drawable.wings_02, R.drawable.wings_03, R.drawable.wings_04,
		R.drawable.wings_05, R.drawable.wings_06, R.drawable.wings_07 
	};
	
	public static int[] wingsIcons = new int[] { 
		R.drawable.i_remove, R.drawable.i_wings_01, R.drawable.i_wings_02, R.drawable.i_wings_03, R.drawable.i_wings_04,
		R.drawable.i_wings_05, R.drawable.i_wings_06, R.drawable.i_wings_07 
	};
	
	public static int earringsIndex = 0;
	/**
	 * 11 entries, parallel to earringsIcons.
	 */
	public static int[] earrings = new int[] { 
		R.drawable.earring_01, R.drawable.earring_01, R.drawable.earring_02,
		R.drawable.earring_03, R.drawable.earring_04,
		R.drawable.earring_05, R.drawable.earring_06, R.drawable.earring_07, R.drawable.earring_08, R.drawable.earring_09, 
		R.drawable.earring_10
	};
	
	public static int[] earringsIcons = new int[] { 
		R.drawable.i_remove, R.drawable.i_earrings_01, R.drawable.i_earrings_02,
		R.drawable.i_earrings_03, R.drawable.i_earrings_04,
		R.drawable.i_earrings_05, R.drawable.i_earrings_06, R.drawable.i_earring_07, R.drawable.i_earring_08, 
		R.drawable.i_earring_09, R.drawable.i_earring_10 
	};
	
	public static int necklaceIndex = 0;
	/**
	 * 11 entries, parallel to necklacesIcons.
	 */
	public static int[] necklaces = new int[] { 
		R.drawable.necklace_01, R.drawable.necklace_01, R.drawable.necklace_02,
		R.drawable.necklace_03, R.drawable.necklace_04,
		R.drawable.necklace_05, R.drawable.necklace_06, R.drawable.necklace_07,
		R.drawable.necklace_08, R.drawable.necklace_09, R.drawable.necklace_10 
	};
	
	public static int[] necklacesIcons = new int[] { 
		R.drawable.i_remove, R.drawable.i_necklace_01, R.drawable.i_necklace_02,
		R.drawable.i_necklace_03, R.drawable.i_necklace_04,
		R.drawable.i_necklace_05, R.drawable.i_necklace_06, R.drawable.i_necklace_07,
		R.drawable.i_necklace_08, R.drawable.i_necklace_09, R.drawable.i_necklace_10 
	};
	
	public static int headItemIndex = 0;
	/**
	 * 18 entries, so random picks span 1 to 17.
	 */
	public static int[] headItems = new int[] { 
		R.drawable.headitem_01, R.drawable.headitem_01, R.drawable.headitem_02,
		R.drawable.headitem_03, R.drawable.headitem_04,
		R.drawable.headitem_05, R.drawable.headitem_06, R.drawable.headitem_07,
		R.drawable.headitem_08, R.drawable.headitem_09, R.drawable.headitem_10,
		R.drawable.headitem_11, R.drawable.headitem_12, R.drawable.headitem_13,
		R.drawable.headitem_14, R.drawable.headitem_15, R.drawable.headitem_16,
		R.drawable.headitem_17 
	};
	
	/**
	 * Parallel to headItems, with i_remove at index 0.
	 */
	public static int[] headItemsIcons = new int[] { 
		R.drawable.i_remove, R.drawable.i_head_item_01, R.drawable.i_head_item_02,
		R.drawable.i_head_item_03, R.drawable.i_head_item_04,
		R.drawable.i_head_item_05, R.drawable.i_head_item_06, R.drawable.i_head_item_07,
		R.drawable.i_head_item_08, R.drawable.i_head_item_09, R.drawable.i_head_item_10,
		R.drawable.i_head_item_11, R.drawable.i_headitem_12, R.drawable.i_headitem_13,
		R.drawable.i_headitem_14, R.drawable.i_headitem_15, R.drawable.i_headitem_16,
		R.drawable.i_headitem_17 
	};
	
	/**
	 * Created in init, started through the handler after each selection and released when the
	 * view leaves its window.
	 */
	private MediaPlayer setitemMediaPlayer;
	
}
