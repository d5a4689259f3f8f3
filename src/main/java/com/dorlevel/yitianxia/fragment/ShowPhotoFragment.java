/*
 * Shows one image whose URL comes from the "img_url" argument. onCreateView inflates the layout
 * and keeps its root; onActivityCreated, which runs after it, finds the ImageView and loads the
 * URL through Universal Image Loader. With no arguments or an empty URL the image is left unset.
 */
package com.dorlevel.yitianxia.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorlevel.yitianxia.R;
import com.nostra13.universalimageloader.core.ImageLoader;

@SuppressLint("InflateParams")
public class ShowPhotoFragment extends Fragment {

    private View rootView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ImageView img = (ImageView) rootView.findViewById(R.id.img);

        Bundle bundle = getArguments();
        if (bundle != null) {

            String url = bundle.getString("img_url");
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.getInstance().displayImage(url, img);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with a null parent, which is why InflateParams is suppressed; the layout params
        // of the root are not applied.
        rootView = inflater.inflate(R.layout.showphoto_item, null);
        return rootView;
    }
}
