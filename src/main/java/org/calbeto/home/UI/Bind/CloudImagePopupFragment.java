/*
 * Shows the image at a URL argument full screen in a ViewPager and lets the user save it to the
 * camera folder. onAttach reads the URL; onActivityCreated wraps it in a one-item list, sets the
 * pager adapter and builds the loader options. The adapter inflates a page for each URL and loads
 * it through the shared image loader with a spinner and a fade-in. The menu key opens an action
 * sheet whose single entry copies the loader's disc-cached file for the current URL into
 * DCIM/Camera. It then connects a media scanner whose callbacks scan that file and disconnect.
 * Tapping the image finishes the host activity.
 */
package org.calbeto.home.UI.Bind;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import com.gc.libview.ActionSheet;
import com.gc.utility.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.calbeto.DialogHelper;
import org.calbeto.home.AppDelegate;
import org.calbeto.home.R;
import org.calbeto.home.UI.GeneralActivity;
import org.calbeto.home.UI.InteractableImageView;
import org.calbeto.home.utility.DeviceUtil;

public class CloudImagePopupFragment extends android.support.v4.app.Fragment implements MediaScannerConnection.MediaScannerConnectionClient, ViewPager.OnPageChangeListener, GeneralActivity.KeyHandler {

    private String url;
    /**
     * Path of the last saved copy, handed to the scanner once it connects.
     */
    private String savedPath;
    /**
     * URL of the page in view, set from onPageScrolled; the save action looks up the cached file
     * for this URL.
     */
    private String currentUrl = "";
    /**
     * Activity inflater kept for the adapter, which inflates the page layouts with it.
     */
    private LayoutInflater inflater;
    private View rootView = null;
    /**
     * Created for each save and disconnected once its scan completes.
     */
    private MediaScannerConnection scanner;
    private ArrayList<String> imageUrls;
    DisplayImageOptions displayOptions;
    private ViewPager pager;
    protected com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

    public void showSaveMenu() {
        ArrayList<ActionSheet.Item> items = new ArrayList<ActionSheet.Item>();
        ActionSheet.Item item = ActionSheet.newItem();
        item.title = DeviceUtil.getResourceString(R.string.cloud_file_popup_save);
        items.add(item);
        ActionSheet.Item[] as = items.toArray(new ActionSheet.Item[items.size()]);
        ActionSheet.show(getActivity(), DeviceUtil.getResourceString(R.string.cloud_file_popup_save), ActionSheet.ActionSheetStyle.ACTIONSHEET_STYLE_TEXT, as, null,
                new ActionSheet.ItemListener() {
                    @Override
                    public void onSelect(int index) {
                        // Index 0 is the sheet's only entry, the save item.
                        if (index == 0) {
                            String path = Environment.getExternalStorageDirectory()
                                    .getAbsolutePath() + "/DCIM/Camera/";
                            File dir = new File(path);
                            // Creates the camera folder and any missing parents.
                            if (!dir.isDirectory()) {
                                dir.mkdirs();
                            }
                            // Uses a 12-hour clock with the AM/PM marker, so file names differ by
                            // the second they were saved.
                            String timeStamp = DateFormat.format("yyyy-MM-dd_aa-h-mm-ss", new java.util.Date()).toString();
                            String savePath = path + DeviceUtil.getResourceString(R.string.app_name) + "_" + timeStamp + ".jpg";

                            // Copy the cached image file into the camera folder
                            File originFile = imageLoader.getDiscCache().get(currentUrl);
                            // Saves only from the disc cache, so an image with no cached file on
                            // disk ends in the try-later message, as does a failed copy.
                            if (originFile.exists() && FileUtil.copyFile(originFile.getAbsolutePath(), savePath)) {
                                FragmentActivity activity = CloudImagePopupFragment.this.getActivity();
                                // The scanner is started only while an activity is still attached;
                                // the success message is shown either way.
                                if (null != activity) {
                                    savedPath = savePath;
                                    scanner = new MediaScannerConnection(activity, CloudImagePopupFragment.this);
                                    scanner.connect();
                                }
                                DialogHelper.showMessage(AppDelegate.getInstance(),
                                        DeviceUtil.getResourceString(R.string.app_succ), 1);
                            } else {
                                DialogHelper
                                        .showMessage(AppDelegate.getInstance(), DeviceUtil.getResourceString(R.string.app_try_later),
                                                1);
                            }
                        }
                    }
                });
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater,
                                ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cloud_image_popup, container, false);
        return rootView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // Runs on every scroll callback with the position of the leftmost visible page; with a
        // single URL this is always index 0.
        updateCurrentUrl(position);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle args = getArguments();
        url = args.getString("url");
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        boolean processed = false;
        // Consumes every menu key event but opens the sheet only on ACTION_DOWN, so the key
        // release does not open a second sheet.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                showSaveMenu();
            }
            processed = true;
        }
        return processed;
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The position must be a valid index into imageUrls.
     */
    public void updateCurrentUrl(int position) {

        currentUrl = imageUrls.get(position);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Activity activity = getActivity();
        if (activity != null) {


            // The pager always holds exactly this one URL.
            imageUrls = new ArrayList<String>();
            imageUrls.add(url);


            pager = (ViewPager) rootView.findViewById(R.id.pager);

            ImagePagerAdapter adapter = new ImagePagerAdapter(imageUrls);
            pager.setAdapter(adapter);
            pager.setOnPageChangeListener(this);
            inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // These options cache loaded images on disk, which the save action depends on. They
            // decode at RGB_565 with integer subsampling to limit memory and fade each image in
            // over 300 ms.
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.cloud_image_loading)
                    .resetViewBeforeLoading()
                    .cacheOnDisc()
                    .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300))
                    .build();

        }
    }


    /**
     * Each page's key object is its own inflated layout, which is why isViewFromObject compares the
     * view with the object directly.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        /**
         * This is the same list object as imageUrls, not a copy.
         */
        private List<String> urls;

        ImagePagerAdapter(List<String> urls) {
            this.urls = urls;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void finishUpdate(View container) {
        }

        /**
         * Adds each page to the pager passed in at child index 0. The returned layout is the key
         * later given to isViewFromObject and destroyItem.
         */
        @Override
        public Object instantiateItem(View view, int position) {
            final View imageLayout = inflater.inflate(R.layout.view_cloud_image_popup_item, null);
            final InteractableImageView imageView = (InteractableImageView) imageLayout.findViewById(R.id.image);
            final ProgressBar progressBar = (ProgressBar) imageLayout.findViewById(R.id.loading);

            imageView.setDrawingCacheEnabled(true);
            // Dragging toward a side is allowed only at the matching end of the list, so with one
            // page both flags are true.
            imageView.canDragRight = (position == 0);
            imageView.canDragLeft = (position == getCount() - 1);
            imageView.setViewGroup(pager);
            // A tap closes the whole host activity, not just this page.
            imageView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CloudImagePopupFragment.this.getActivity().finish();
                }
            });
            imageLoader.displayImage(urls.get(position), imageView, displayOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                    String message = null;
                    // Only three failure types are mapped to text.
                    switch (failReason.getType()) {
                        case IO_ERROR:
                            message = "Input/Output error";
                            break;
                        case OUT_OF_MEMORY:
                            message = "Out Of Memory error";
                            break;
                        case UNKNOWN:
                            message = "Unknown error";
                            break;
                    }
                    Toast.makeText(AppDelegate.getInstance(), message, Toast.LENGTH_SHORT).show();

                    progressBar.setVisibility(View.GONE);
                    // A failed page shows the platform delete icon in place of the image.
                    imageView.setImageResource(android.R.drawable.ic_delete);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    progressBar.setVisibility(View.GONE);
                }
            });

            ((ViewPager) view).addView(imageLayout, 0);
            return imageLayout;
        }

        /**
         * Removes the layout that instantiateItem returned for this position.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        /**
         * Keeps no pager state across recreation, and restoreState ignores what it receives.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }
    }

    /**
     * Scanning starts only once the connection is up; savedPath was set just before connect was
     * called.
     */
    @Override
    public void onMediaScannerConnected() {
        scanner.scanFile(savedPath, null);
    }

    /**
     * Disconnects after the single file is scanned; a later save creates a new connection.
     */
    @Override
    public void onScanCompleted(String path, Uri uri) {
        scanner.disconnect();
    }

}
