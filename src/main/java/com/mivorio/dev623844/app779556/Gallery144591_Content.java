/*
 * Shows a fixed set of images bundled as app assets as a swipeable full-screen pager, one fragment
 * per image, built by the inner adapter from three parallel string arrays of file names, titles
 * and captions. A single captionsShown flag controls caption visibility on every live page, is
 * handed to each new fragment, and survives recreation under the "CaptionState" bundle key. The
 * options and context menus lead either to sharing through a content provider URI or to setting
 * the wallpaper. Setting the wallpaper first checks storage write permission, then copies the
 * asset into the public Pictures folder, registers it with MediaStore and offers an attach-data
 * chooser, with WallpaperManager as the direct route when no chooser is used. A receiver
 * registered in onCreate and unregistered in onDestroy shows a success toast for wallpaper changes
 * started here.
 */
package com.mivorio.dev623844.app779556;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery144591_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
	int savedIndex = -1;
	PhotoViewPager pager;
	PhotoPagerAdapter adapter;
	/**
	 * When true, onCreate opens the page given by the launch intent's "index_position" extra.
	 */
	private boolean restorePosition = true;
    /**
     * Fixed when the activity is constructed; gates both wallpaper menu entries and all of
     * applyWallpaper.
     */
    private boolean wallpaperEnabled = !WallpaperHelper.isDisabled();
    private boolean shareEnabled = true;
    /**
     * When false, the captions menu item is removed; it is also the starting caption state for a
     * fresh launch.
     */
    private boolean captionsAvailable = true;
    /**
     * Kept as one instance so that onDestroy unregisters the same object that onCreate registered.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set just before WallpaperManager.setStream, so only wallpaper changes started by this
     * activity produce the success toast; cleared again when the stream cannot be read.
     */
    private boolean wallpaperPending = false;
    // Whether captions are currently shown; restored from the saved state in onCreate
    private boolean captionsShown = captionsAvailable;
    /**
     * Stays null until onCreate; it must be set before the adapter builds fragments, because
     * getItem passes it to each one.
     */
    private ImageCache imageCache = null;
    /**
     * Static, so every instance of this activity shares one checker.
     */
    private static MivorioActivity.AdChecker adHelper = new MivorioActivity.AdChecker();

    /**
     * Receives ACTION_WALLPAPER_CHANGED. It clears the pending flag after toasting, so later
     * wallpaper changes made elsewhere stay silent.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
    }

    private Uri saveImageToPictures(int index, boolean useWallpaperName) {
		Uri savedImageUri = null;
    	String path = getPhotoPath(index);
		if (path != "") {
			Uri imageUri = Uri.parse(path);
			if (imageUri != null) {
				String imageFileName = imageUri.getLastPathSegment();
				// The extension keeps its leading dot, e.g. ".png" from "sunset.png".
				String extension = imageFileName.substring(imageFileName.lastIndexOf("."));
				String fileName;
	    		if (useWallpaperName) {
	    			fileName = "wallpaper";
	    			if (imageFileName == null || "".equals(imageFileName)) {
	    				extension = ".jpg";
	    			}
	    			else {
	    				extension = imageFileName.substring(imageFileName.lastIndexOf("."));
	    			}
	    		}
	    		else {
	    			if (imageFileName == null || "".equals(imageFileName)) {
	    				fileName = "image";
	    				extension = ".jpg";
	    			}
	    			else {
	    				fileName = imageUri.getLastPathSegment();
	    			}
	    		}

	    		File pictures;
	    		// getExternalStoragePublicDirectory exists only from Froyo on, so older builds
	    		// assemble the same Pictures path by hand.
	    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
	    			pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Satanic Wallpaper");
	    		}
	    		else {
	    			pictures = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Satanic Wallpaper");
	    		}
			    if (!pictures.exists()) {
			        pictures.mkdirs();
			    }

				String targetFileName = pictures.getAbsolutePath();
				if (targetFileName != null) {
					targetFileName = uniqueFileName(targetFileName, fileName, extension);
				}
			    if (targetFileName != null) {
			    	savedImageUri = Uri.parse(targetFileName);
					File photoFile = null;
			    	if (savedImageUri != null) {
	    				photoFile = new File(savedImageUri.getPath());
	    			}
			    	// Copy the image to the pictures folder before setting the wallpaper
			    	if (photoFile != null) {
						try {
							// AssetManager.openFd only works for assets stored uncompressed in the
							// APK; otherwise it throws IOException, which is handled below.
							copyAssetToFile(getResources().getAssets().openFd(path), photoFile);
							// Asks the media scanner to index the new file so gallery apps see it.
							// The scan runs asynchronously, which is why applyWallpaper also
							// inserts the MediaStore row itself when the lookup finds nothing.
							sendBroadcast(
									new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,savedImageUri));
						} catch (IOException e) {
							e.printStackTrace();
							// A partial or missing copy is no wallpaper: drop it, and return null so
							// that the caller reports the failure.
							photoFile.delete();
							savedImageUri = null;
						}
			    	}
			    }
			}
		}
		return savedImageUri;
    }
    
    private static String uniqueFileName(String parentFile, String prefix, String extension) {
    	String finalName = prefix + extension;
    	File newFile = new File(parentFile, finalName);
    	int i = 0;
		while (newFile.exists()) {
			i++;
			finalName = prefix + String.valueOf(i) + extension;
	    	newFile = new File(parentFile, finalName);
		}
		return "file://" + parentFile + File.separator + finalName;
    }
    
	/**
	 * Positions outside the page range are ignored, such as position+1 past the last page coming
	 * from onPageScrolled. instantiateItem returns the fragment the adapter already holds, or
	 * creates one, and either way records it in fragmentRefs.
	 */
	private void setFragmentCaptions(int position, boolean visible, boolean animate) {
		if (position >= 0 && position < adapter.getCount()) {
			PhotoViewerFragment f = (PhotoViewerFragment)adapter.instantiateItem(pager, position);
			if (f != null) {
				f.setCaptionsVisible(visible, animate);
			}
		}
	}
	
    /**
     * Streams the asset into dest in 8 KB chunks until read returns -1, then closes both streams
     * in finally. Failures during the copy or the close are logged and rethrown, so the caller can
     * delete the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File dest) throws IOException {
    	BufferedInputStream is = null;
    	BufferedOutputStream dos = null;

    	try {
		    byte[] data = new byte[8192];
		    int count;

		    is = new BufferedInputStream(afd.createInputStream());
		    dos = new BufferedOutputStream(new FileOutputStream(dest));

		    while ((count = is.read(data)) != -1) {
		    	dos.write(data, 0, count);
		    }
		}
    	catch (IOException e) {
    		e.printStackTrace();
    		throw e;
    	}
    	finally {
        	try {
				if (is != null) {
					is.close();
				}
				if (dos != null) {
				    dos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
    	}
    }

    /**
     * Maps a pager index to an asset path by prefixing the gallery folder, so entry "p1.jpg" at
     * index 0 becomes "Gallery144591/gallery_779556_623844_144591/p1.jpg". It returns "" for an
     * index outside the array, and callers test for "".
     */
    private String getPhotoPath(int index) {
    	String path = "";
		Resources r = getResources();
		String[] photoFiles = r.getStringArray(R.array.Gallery144591_photo_files);
		if (index >= 0 && index < photoFiles.length && photoFiles[index] != "") {
			path = "Gallery144591/gallery_779556_623844_144591/" + photoFiles[index];
		}
		return path;
    }
    
	/**
	 * Builds an image/jpeg ACTION_SEND whose stream is a content URI made of the provider
	 * authority plus the asset path, so the receiving app reads the asset through that provider.
	 * The intent is wrapped in a chooser. Returns null when sharing is off or the index has no
	 * path.
	 */
	private Intent createShareIntent(int index) {
		Intent shareChooser = null;
		if (shareEnabled) {
        	Intent shareIntent = null;
			if (shareEnabled) {
		    	shareIntent = new Intent(Intent.ACTION_SEND);
		    	shareIntent.setType("image/jpeg");
	        	String path = getPhotoPath(index);
	    		if (path != "") {
	    			shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623844.app779556.provider.FileAssetProvider/" + path));
	    		}
	    		else {
	    			shareIntent = null;
	    		}
			}
			if(shareIntent != null) {
		        shareChooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
		    }
        }
		return shareChooser;
	}

	/**
	 * Takes one of two routes. On Gingerbread and later, or when WallpaperHelper.canAttachData
	 * allows it, it copies the image to Pictures, finds or creates its MediaStore row and lets the
	 * user pick an app through an ACTION_ATTACH_DATA chooser. Otherwise it streams the asset
	 * straight into WallpaperManager.
	 */
	private void applyWallpaper(int index) {
		if (wallpaperEnabled) {
        	if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperHelper.canAttachData()) {
        		if (wallpaperEnabled) {
        			String path = getPhotoPath(index);
        			if (path != "") {
						Uri newWallpaperImageUri = saveImageToPictures(index, wallpaperEnabled);
						if (newWallpaperImageUri == null) {
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							return;
						}
						File wallpaperFile = new File(newWallpaperImageUri.getPath());
    					String filePath = wallpaperFile.getAbsolutePath();
			    		// Looks the copied file up by its path in the DATA column, in case the
			    		// scanner has already indexed it.
			    		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[] {filePath}, null);
			    		Uri uri = null;
			    		if (cursor != null && cursor.moveToFirst()) {
			    			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			    			uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
			    		}
			    		else if (wallpaperFile.exists()) { 
			    	        ContentValues values = new ContentValues();
			    	        values.put(MediaStore.Images.Media.DATA, filePath);
			    	        uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			    		}
			    		// Closed here so that both the found and not-found branches release the
			    		// cursor.
			    		if (cursor != null) cursor.close();
			    		if (uri != null) {
		    	        	Intent setWallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
		    	        	setWallpaperIntent.setDataAndType(uri, "image/*");
		    	        	setWallpaperIntent.putExtra("mimeType", "image/*");
		    	        	// Lets whichever app the user picks open the MediaStore URI.
		    	        	setWallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		    				Intent setWallpaperChooser = Intent.createChooser(setWallpaperIntent, getString(R.string.set_as_chooser_title));
		    				setWallpaperChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    				try {
		    					startActivity(setWallpaperChooser);
		    				} catch (ActivityNotFoundException ex) {
		    		        	// No app handles ACTION_ATTACH_DATA. The helper's fallback is used
		    		        	// if there is one; otherwise the wallpaper is set directly from
		    		        	// the asset stream.
		    		        	if (WallpaperHelper.hasFallback()) {
		    		        		WallpaperHelper.launchFallback(Gallery144591_Content.this);
		    		        	}
		    		        	else {
									try {
										if (path != "") {
											try {
												// Set before setStream so the
												// ACTION_WALLPAPER_CHANGED broadcast that follows
												// finds the flag and shows the success toast.
												wallpaperPending = true;
												InputStream wallpaper = getResources().getAssets().open(path);
												try {
													WallpaperManager.getInstance(Gallery144591_Content.this).setStream(wallpaper);
												} finally {
													wallpaper.close();
												}
											} catch (IOException e) {
												wallpaperPending = false;
												Toast.makeText(Gallery144591_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									}
									catch (NullPointerException ignored) {
									}
		    		        	}
		    				}
			    		}
        			}
        		}
        	}
        	else {
        		// This route needs no copy, no MediaStore row and no chooser; the asset bytes go
        		// straight to the system wallpaper.
        		String path = getPhotoPath(index);
				if (path != "") {
					try {
						wallpaperPending = true;
						InputStream wallpaper = getResources().getAssets().open(path);
						try {
							WallpaperManager.getInstance(Gallery144591_Content.this).setStream(wallpaper);
						} finally {
							wallpaper.close();
						}
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
        	}
		}
	}
	
    /**
     * Request code 2, matched by the case in onRequestPermissionsResult.
     */
    private int permissionRequestCode;
    
    /**
     * Applies the wallpaper at once when WRITE_EXTERNAL_STORAGE is already granted. Otherwise it
     * requests the permission, after an explanatory dialog when the system asks for one, and the
     * apply then continues in onRequestPermissionsResult only if the permission is granted.
     * Cancelling the dialog ends the flow with nothing done.
     */
    private void checkPermissionAndApply() {
    	permissionRequestCode = 2;
		if (ContextCompat.checkSelfPermission(Gallery144591_Content.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
        	// Explain why the permission is needed before asking for it again
			if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery144591_Content.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
    			String message = getString(R.string.file_save_permission_request);
    	        DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
    	            @Override
    	            public final void onClick(DialogInterface dialog, int which) {
    	                switch (which) {
    	                    case DialogInterface.BUTTON_POSITIVE:
    	                    	ActivityCompat.requestPermissions(Gallery144591_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
    	                        break;
    	
    	                    case DialogInterface.BUTTON_NEGATIVE:
    	                    default:
    	                        break;
    	                }
    	            }
    	        };
    	        android.support.v7.app.AlertDialog.Builder prompt = new android.support.v7.app.AlertDialog.Builder(Gallery144591_Content.this);
    	        android.support.v7.app.AlertDialog dialog = prompt.setMessage(message)
    	                .setPositiveButton(android.R.string.ok, dialogListener)
                        .setNegativeButton(android.R.string.cancel, dialogListener)
                        .create();
    	        dialog.show();
    	    } else {
                // Request the permission directly, no explanation needed
    	        ActivityCompat.requestPermissions(Gallery144591_Content.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
		}
        else {
			applyWallpaper(pager.getCurrentItem());
		}
	}
	
    @Override
      public void onBackPressed() {
        super.onBackPressed();
    }

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * During a swipe, both the page being left and the next page are on screen, so both get the
	 * current caption state without animation.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		setFragmentCaptions(position, captionsShown, false);
		setFragmentCaptions(position + 1, captionsShown, false);
	}

	@Override
	public void onPageSelected(int position) {
		setFragmentCaptions(position, captionsShown, false);
	}
	
	/**
	 * The group ids match those added in onCreateContextMenu (1 for wallpaper, 3 for share), and
	 * both actions apply to the page currently shown.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
        boolean handled = true;
        int index = pager.getCurrentItem();
        if (index != -1) {
	        switch (item.getGroupId()) {
	            case 1:   // Wallpaper
	            	if (wallpaperEnabled) {
	            		checkPermissionAndApply();
	            	}
	                break;
	            case 2:      // Nothing to do
	            	break;
	            case 3:     // Share
	            	if (shareEnabled) {
	            		Intent shareChooser = createShareIntent(index);
	        			if (shareChooser != null) {
	        				startActivity(shareChooser);
	        			}
	            	}
	            	break;
	            default:
		            handled = super.onContextItemSelected(item);
	            	break;
	        }
        }
        else {
        	handled = super.onContextItemSelected(item); 
        }
        return handled;
	}

	/**
	 * Swaps each unpinned detail style for its pinned counterpart; any other theme is returned
	 * unchanged.
	 */
	@Override
	public int getThemeResId() {
		int result = super.getThemeResId();
		if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			result = R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		else if (result == R.style.DetailOverrides_UnpinnedNoImage) {
			result = R.style.DetailOverrides_PinnedNoImage;
		}
		return result;
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	public String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getActivityType() {
		return "Photo";
	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.Gallery144591_activity_title);
	}
	
	@Override
	protected boolean showsAds() {
		return adHelper.isEnabled(Gallery144591_Content.this, "none");
	}
	
	@Override
	protected void setContentLayout() {
		setContentView(R.layout.photo_main);
	}

	/**
	 * The steps run in a set order: the layout is set before findViewById, and captionsShown and
	 * imageCache are both set before the adapter exists, because getItem hands both to each new
	 * fragment.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    initLayout();

		if (savedInstanceState != null) {
			// Falls back to true when the saved state has no "CaptionState" key.
			captionsShown = savedInstanceState.getBoolean("CaptionState", true);
		}
		else {
			captionsShown = captionsAvailable;
		}

		imageCache = ImageCache.getInstance(this);
		
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);

		adapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = findViewById(R.id.pager);
		// Converts a 16 dp gap between pages to pixels, e.g. 32 px at density 2.0.
		pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
				16, getResources().getDisplayMetrics()));
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);
		if (restorePosition) {
			Bundle extras = getIntent().getExtras();
		    // -1 means no start page was requested, so the pager stays on its first page.
		    int index = (extras != null)? extras.getInt("index_position", -1) : -1;
		    if (index != -1) {
		    	pager.setCurrentItem(index, false);
		    }
		}
		AdManager.loadAd(this, findViewById(R.id.contentAdLayout));
	}

	/**
	 * Adds each entry only when its feature is enabled; the group ids are the keys that
	 * onContextItemSelected switches on.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
	        menu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
        }
        if(shareEnabled) {
        	menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
        }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
        	// Remove things that aren't applicable
        	if (!captionsAvailable) {
        		menu.removeItem(R.id.captions);
			}
        	if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
        }
        // Share is added in code rather than from the menu resource, under R.id.share, and always
        // shows as an action button with its icon.
        if (shareEnabled) {
			MenuItem shareMenuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareMenuItem != null) {
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
	        }
        }
        return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	    // Pairs with registerReceiver in onCreate.
	    unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.captions:
	            // Pages created later read this flag in getItem, so only fragments that are alive
	            // now need updating below.
	            captionsShown = !captionsShown;
	            
	            // Update the current page with animation
				int currentIndex = pager.getCurrentItem();
				setFragmentCaptions(currentIndex, captionsShown, true);
	            // Update the other loaded pages without animation
				for (int i = 0; i < adapter.getCount(); i++) {
					PhotoViewerFragment f = null;
					// Weak references whose fragment was destroyed or collected return null and
					// are skipped.
					WeakReference<Fragment> ref = adapter.fragmentRefs.get(i);
					if (ref != null) {
						f = (PhotoViewerFragment)ref.get();
					}
					if (i == currentIndex || f == null) {
						continue;
					}
					f.setCaptionsVisible(captionsShown, false);
				}
                break;

            case R.id.set_as_wallpaper:
            	// Wallpaper is applied only after the storage permission check, which may finish
            	// later in onRequestPermissionsResult.
            	checkPermissionAndApply();
                break;
                
            case R.id.share:
            	Intent shareChooser = createShareIntent(pager.getCurrentItem());
            	startActivity(shareChooser);
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
	}

	@Override
	protected void onPause() {
	    super.onPause();
	}

    /**
     * Code 2 comes from checkPermissionAndApply. The wallpaper is applied only when the first
     * result is a grant; a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(pager.getCurrentItem());
                }
                break;
            }
            default: {
            	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Reads the same key as onCreate, before super restores the view hierarchy.
			captionsShown = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
	    super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			// Stores the current caption toggle so the next onCreate and onRestoreInstanceState
			// can read it back.
			outState.putBoolean("CaptionState", captionsShown);
		}
	}

	@Override
	protected void onStart() {
	    super.onStart();
	}

	@Override
	protected void onStop() {
	    super.onStop();
	}

	/**
	 * FragmentStatePagerAdapter destroys off-screen fragments and keeps only their saved state.
	 * fragmentRefs maps positions to weak references so the caption toggle can reach live
	 * fragments without keeping destroyed ones in memory.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// The map entry stays in place; clearing it makes later lookups see no fragment for
			// this position.
			WeakReference<Fragment> ref = fragmentRefs.get(position);
			if (ref != null) {
				ref.clear();
			}
		}
		
		@Override
		public int getCount() {
	        Resources r = getResources();
			// The page count equals the number of entries in the file array, which is read again
			// on each call.
			return r.getStringArray(R.array.Gallery144591_photo_files).length;
		}
		
		@Override
		public Fragment getItem(int position) {
			PhotoViewerFragment fragment = null;
	        Resources r = getResources();
	        if (r != null) {
				String[] photoFiles = r.getStringArray(R.array.Gallery144591_photo_files);
				String[] photoTitles = r.getStringArray(R.array.Gallery144591_photo_titles);
				String[] photoCaptions = r.getStringArray(R.array.Gallery144591_photo_captions);
				if (photoFiles != null && photoTitles != null && photoCaptions != null) {
					fragment = PhotoViewerFragment.newInstance(
							"Gallery144591/gallery_779556_623844_144591/" + photoFiles[position],
							photoTitles[position], photoCaptions[position], captionsShown, imageCache);
				}
	        }
	        return fragment;
		}
	
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object result = super.instantiateItem(container, position);
			if (result != null) {
				PhotoViewerFragment f = (PhotoViewerFragment)result;
				// Any older reference for this position is cleared and replaced, so each position
				// maps to the fragment returned last.
				WeakReference<Fragment> ref = fragmentRefs.get(position);
				if (ref != null) {
					ref.clear();
				}
				fragmentRefs.put(position, new WeakReference<Fragment>(f));
			}
			return result;
		}
	}
}
