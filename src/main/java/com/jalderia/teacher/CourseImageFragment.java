/*
 * Full-screen course image page. onCreate reads the title, image URL and actual-hours extras from
 * the hosting activity's intent, and onCreateContentView inflates the bordered image view.
 * onResume loads the image into that view. Once loading completes, the listener draws the title,
 * plus the hours when they are present, as a styled hint on the image, and a tap on the image
 * closes the activity.
 */
package com.jalderia.teacher;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import com.jalderia.teacher.fragment.BannerOnePageFragment;
import com.jalderia.teacher.utils.CommonUtil;
import com.prileria.layouts.BorderImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.apache.commons.lang3.StringUtils;

/**
 * 课程表大图描述
 */
public class CourseImageFragment extends BannerOnePageFragment {
    public static final String EXTRA_IMAGE_URL = "key_image_url";
    public static final String EXTRA_TITLE_NAME = "key_title_name";
    public static final String EXTRA_REAL_COURSE = "key_real_course";
    private BorderImageView imageView;
    private String imageUrl;
    private String titleName;
    private String realCourse;

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {

    }

    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        // imageView is set only here, and displayImage depends on it, so this view must be
        // inflated before onResume loads the image.
        contentStub.setLayoutResource(R.layout.o_borderimageview);
        final View displayImageLayout = contentStub.inflate();
        imageView = BorderImageView.class.cast(displayImageLayout.findViewById(R.id.imageview));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image finishes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }
        });
    }

    /**
     * Loading runs through the shared ImageLoader, and the result is delivered to the given
     * listener.
     */
    public void displayImage(String uri, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(uri, imageView, listener);
    }

    private ImageLoadingListener listener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View v) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {

            // StringUtils.isEmpty is true for null or "", and in that case only the title is
            // shown. With titleName "Math" and realCourse "3" the hint becomes "Math 实际课时： 3".
            if (v instanceof BorderImageView) {
                if (StringUtils.isEmpty(realCourse)) {
                    BorderImageView.class.cast(v).setHintText(titleName);
                } else {
                    BorderImageView.class.cast(v).setHintText(titleName + " 实际课时： " + realCourse);
                }
                // The hint is styled in yellow with the text size converted from 18 through
                // CommonUtil.dip2px. showHint is called last, after every setting is applied.
                BorderImageView.class.cast(v).setHintColor(Color.rgb(255, 255, 0));
                BorderImageView.class.cast(v).setHintWidth(40);
                BorderImageView.class.cast(v).setHintPadding(-70);
                BorderImageView.class.cast(v).setHintPostion(22);
                BorderImageView.class.cast(v).setHintRadius(330);
                BorderImageView.class.cast(v).setHintTextSize(CommonUtil.dip2px(v.getContext(), 18));
                BorderImageView.class.cast(v).showHint();

            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View v) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getActivity().getIntent();
        // If the activity has no intent, all three fields stay null. If it has one, a missing
        // extra among the three throws IllegalArgumentException.
        if (intent != null) {
            if (!intent.hasExtra(EXTRA_TITLE_NAME))
                throw new IllegalArgumentException("title name is empty");
            titleName = intent.getStringExtra(EXTRA_TITLE_NAME);
            if (!intent.hasExtra(EXTRA_IMAGE_URL))
                throw new IllegalArgumentException("imageUrl is null");
            imageUrl = intent.getStringExtra(EXTRA_IMAGE_URL);
            if (!intent.hasExtra(EXTRA_REAL_COURSE))
                throw new IllegalArgumentException("imageUrl is null");
            realCourse = intent.getStringExtra(EXTRA_REAL_COURSE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the image and its hint are reloaded each time the page returns.
        displayImage(imageUrl, listener);
    }
}
