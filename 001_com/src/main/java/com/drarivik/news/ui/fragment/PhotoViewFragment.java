/*
 * Shows one image, given by URL, in a zoomable PhotoView. newInstance stores the URL under
 * "ImageUrl", onCreate reads it and builds the display options, and onActivityCreated loads the
 * image once the view from onCreateView exists.
 */
package com.drarivik.news.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarivik.news.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import uk.co.senab.photoview.PhotoView;
import unnamed.ImageLoaderInitializer;

public class PhotoViewFragment extends Fragment {

    private String imageUrl;
    private PhotoView photoView;
    private DisplayImageOptions imageOptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the URL is null, and the loader then shows the empty-URI image.
        imageUrl = getArguments() != null ? getArguments().getString("ImageUrl")
                : null;
        // One default image covers loading, an empty URL and failure; ImageScaleType.NONE decodes
        // without downscaling so zooming keeps detail, and results are cached in memory and on
        // disk.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.item_image_default_big).showImageForEmptyUri(R.mipmap.item_image_default_big)
                .showImageOnFail(R.mipmap.item_image_default_big).imageScaleType(ImageScaleType.NONE)
                .resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisk(true).build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_photo_view, container, false);
        photoView = (PhotoView) rootView.findViewById(R.id.PhotoView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView so photoView and imageOptions are both set before
        // the load starts.
        ImageLoaderInitializer.imageLoader.displayImage(imageUrl, photoView, imageOptions);
    }

    public static PhotoViewFragment newInstance(String imageUrl) {
        Bundle args = new Bundle();
        args.putString("ImageUrl",
                imageUrl);

        PhotoViewFragment fragment = new PhotoViewFragment();
        fragment.setArguments(args);

        return fragment;
    }
}
