package com.drarivik.news.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarivik.news.R;
import com.drarivik.news.widget.photoview.PhotoView;

import unnamed.ImageLoaderInitializer;
import unnamed.ul;
import unnamed.uz;

/**
 * Full-size image page. The image URL comes from the "ImageUrl" argument set by newInstance.
 */
public class PhotoViewFragment extends Fragment {

    private String imageUrl;
    private PhotoView photoView;
    private ul imageOptions;

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        imageUrl = a_6() != null ? a_6().getString("ImageUrl")
                : null;
        // The same default image is used for the loading, empty and failed states.
        imageOptions = new ul.a()
                .a(R.mipmap.item_image_default_big).b(R.mipmap.item_image_default_big)
                .c(R.mipmap.item_image_default_big).a(uz.NONE)
                .a(false).c(true).d(true).a();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_photo_view, container, false);
        photoView = (PhotoView) rootView.findViewById(R.id.PhotoView);
        return rootView;
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        // Loading starts here rather than in onCreateView, after the view exists; a null URL goes
        // straight to the loader.
        ImageLoaderInitializer.imageLoader.a(imageUrl, photoView, imageOptions);
    }

    public static PhotoViewFragment newInstance(String imageUrl) {
        Bundle args = new Bundle();
        args.putString("ImageUrl",
                imageUrl);

        PhotoViewFragment fragment = new PhotoViewFragment();
        fragment.b(args);

        return fragment;
    }
}
