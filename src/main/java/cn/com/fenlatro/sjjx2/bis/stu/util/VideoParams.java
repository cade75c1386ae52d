/*
 * Bundles the activity, the views, the video URL and the title that video handling code needs. All
 * values are set once in the constructor and read back through getters. There are no setters, so
 * changing any value means building a new instance.
 */
package cn.com.fenlatro.sjjx2.bis.stu.util;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.fenlatro.sjjx2.bis.stu.stu.BaseActivity;

import java.util.List;

/**
 * 视频各参数
 *
 */
public class VideoParams {
	/** Activity */
	private BaseActivity activity;
	/** 视频layout */
	private RelativeLayout videoLayout;
	/** 视频标题layout */
	private RelativeLayout landscapeTitleLayout;
	/** 视频的SurfaceView */
	private SurfaceView videoSurface;
	/** 视频的MediaController */
	private View mediaController;
	/** 视频地址 */
	private String videoUrl;
	/** 资源名称 */
	private String resTitle;
	/** 横屏时隐藏的布局 */
	private List<View> landscapeHidenViewList;
	/** 视频缩略图 */
	private ImageView videoThumb;

	/**
	 * 构造函数
	 *
	 * @param activity
	 * @param videoLayout
	 * @param landscapeTitleLayout
	 * @param videoSurface
	 * @param mediaController
	 * @param videoUrl
	 * @param resTitle
	 * @param landscapeHidenViewList
	 * @param videoThumb
	 */
	public VideoParams(BaseActivity activity, RelativeLayout videoLayout, RelativeLayout landscapeTitleLayout,
			SurfaceView videoSurface, View mediaController, String videoUrl,
			String resTitle,List<View> landscapeHidenViewList, ImageView videoThumb) {
		// Every argument is stored exactly as given, with no null checks, so a missing view only
		// shows up when a consumer calls the matching getter and uses the result.
		this.activity = activity;
		this.videoLayout = videoLayout;
		this.landscapeTitleLayout = landscapeTitleLayout;
		this.videoSurface = videoSurface;
		this.mediaController = mediaController;
		this.videoUrl = videoUrl;
		this.resTitle = resTitle;
		// The list reference is kept as passed, so later changes the caller makes to that list are
		// visible through getLandscapeHidenViewList.
		this.landscapeHidenViewList = landscapeHidenViewList;
		this.videoThumb = videoThumb;
	}

	 public ImageView getVideoThumb() {
		return videoThumb;
	}

	public BaseActivity getActivity() {
		return activity;
	}

	public RelativeLayout getVideoLayout() {
		return videoLayout;
	}

	public RelativeLayout getLandscapeTitleLayout() {
		return landscapeTitleLayout;
	}

	public SurfaceView getVideoSurface() {
		return videoSurface;
	}

	public View getMediaController() {
		return mediaController;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public String getResTitle() {
		return resTitle;
	}

	/**
	 * Returns the same list object the constructor received, not a copy, so every holder of this
	 * instance shares it and can change it.
	 */
	public List<View> getLandscapeHidenViewList() {
		return landscapeHidenViewList;
	}

}
