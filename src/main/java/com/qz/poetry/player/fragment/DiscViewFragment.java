/*
 * Displays one record disc with a round song cover in its centre, sized by the caller. newInstance
 * stores the cover URL and the two pixel sizes in the argument Bundle, and onCreateView reads them
 * back before calling initView, which sizes the two images and loads the cover. Keeping them as
 * arguments rather than plain fields means the values come back when Android rebuilds the
 * fragment.
 */
package com.qz.poetry.player.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qz.poetry.R;

/**
 * File descripition: 封装音乐的 Fragment
 */
public class DiscViewFragment extends Fragment {

    private ImageView mMusicDiscImageView;
    private ImageView mDiscImageView;
    private FrameLayout mParent;
    private String imageUrl;
    /**
     * Width and height in pixels for the disc image; it stays 0 if no arguments were given.
     */
    private int musicDiscSize;
    /**
     * Width and height in pixels for the centre cover image.
     */
    private int centerImgSize;

    public static DiscViewFragment newInstance(String imageUrl, int musicDiscSize, int centerImgSize) {
        Bundle args = new Bundle();
        args.putString("imageUrl", imageUrl);
        args.putInt("musicDiscSize", musicDiscSize);
        args.putInt("centerImgSize", centerImgSize);
        DiscViewFragment fragment = new DiscViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_disc_view, container, false);
        mParent = view.findViewById(R.id.parent);
        mDiscImageView = view.findViewById(R.id.ivDisc);
        mMusicDiscImageView = view.findViewById(R.id.ivMusicPic);
        // The arguments must be read before initView, because initView uses these fields.
        if (getArguments() != null) {
            imageUrl = getArguments().getString("imageUrl");
            musicDiscSize = getArguments().getInt("musicDiscSize");
            centerImgSize = getArguments().getInt("centerImgSize");
        }
        initView();
        return view;
    }

    /**
     * Both images are made square by giving width and height the same size, and the disc
     * background is applied here rather than taken from the layout.
     */
    public void initView() {
        // 设置唱盘的宽高
        FrameLayout.LayoutParams discViewParams = (FrameLayout.LayoutParams) mDiscImageView.getLayoutParams();
        discViewParams.width = discViewParams.height = musicDiscSize;
        mDiscImageView.setLayoutParams(discViewParams);
        mDiscImageView.setBackgroundResource(R.mipmap.ic_player_disc);
        // 设置图片的宽高
        FrameLayout.LayoutParams musicPicParams = (FrameLayout.LayoutParams) mMusicDiscImageView.getLayoutParams();
        musicPicParams.width = musicPicParams.height = centerImgSize;
        mMusicDiscImageView.setLayoutParams(musicPicParams);

        // circleCropTransform crops the cover into a circle that fits inside the disc.
        Glide.with(DiscViewFragment.this)
                .load(imageUrl)
                .apply(RequestOptions.circleCropTransform())
                .into(mMusicDiscImageView);

    }
}
