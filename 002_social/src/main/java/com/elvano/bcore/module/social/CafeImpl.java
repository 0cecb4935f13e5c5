/*
 * Wraps the Glink community SDK as a singleton social channel, plus its PlugRecordManager
 * recorder. attachBaseContext parses the JSON config into the credential fields. init must follow
 * it: it stores the Activity, starts the Korean and/or Global SDK variant chosen by language,
 * applies feature defaults and registers listeners. Those listeners forward SDK events to
 * SocialCallback.normal with a tag, a result code and optional JSON extras. The public Cafe*
 * methods take a map of parameters from the caller, and every Glink call uses the Activity saved
 * by init. The screenshot and recording methods register follow-up listeners that open the SDK's
 * image or video posting page.
 */
package com.elvano.bcore.module.social;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.naver.glink.android.sdk.Glink;
import com.naver.glink.android.sdk.PlugRecordManager;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.utils.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: Cafe:PLUG（游戏社区页）渠道
 */
public class CafeImpl extends SocialBase 
{
	/**
	 * Set only by init; every Glink call passes it, so the Cafe* methods assume init has already
	 * run.
	 */
	private Activity mActivity;
	/**
	 * Stays "-1" unless the config has a language key. Only the exact strings "Korean" and
	 * "Global" select a single variant; any other value makes init start both.
	 */
	private String language = "-1";
	private String cafeId;
	private String clientId;
	private String clientSecret;
	private String consumerKey;
	private String consumerSecretKey;
	private String cummunityNo;
	private String loungeNo;
	                                    
	/**
	 * Lazy holder: the JVM creates mInstance when getInstance first touches this class, and class
	 * initialisation runs once under the JVM's own lock.
	 */
	private static class InstanceImpl{
		private static final CafeImpl mInstance = new CafeImpl();
	}
	
	public static final CafeImpl getInstance(){
		return InstanceImpl.mInstance;
	}
	
	@Override
	public void attachBaseContext(Application app, Context base,String configStr){
		super.attachBaseContext(app, base, configStr);
		// All keys are read with optString, so a missing key leaves only that field empty; a
		// malformed string leaves the fields null, and the catch only logs it.
		try {
			JSONObject data= new JSONObject(configStr);
			// The second argument is the fallback, so the field keeps its "-1" default when the
			// key is absent.
			language = data.optString(Constant.LANGUAGE, language);
			cafeId = data.optString(Constant.CAFE_ID);
			clientId = data.optString(Constant.CLIENT_ID);
			clientSecret = data.optString(Constant.CLIENT_SECRET);
			consumerKey = data.optString(Constant.CONSUMER_KEY);
			consumerSecretKey =data.optString(Constant.CONSUMER_SECRET_KEY);
			cummunityNo =data.optString(Constant.CUMMUNITY_NO);
			loungeNo= data.optString(Constant.LOUNGE_NO);
			BCoreLog.d("cafeId:"+cafeId+"  clientId:"+clientId);
			BCoreLog.d("consumerKey:"+consumerKey+"   cummunityNo:"+cummunityNo+"  loungeNo:"+loungeNo);
		} catch (JSONException e) {
			BCoreLog.d("im config error:"+e.getMessage());
		}
	}
	
	@Override
	public void init(Activity act, Map<String, String> config) {
		super.init(act, config);
		mActivity = act;
		BCoreLog.d("cafe socia init start");
		// Case-sensitive match, so "korean" falls to the else branch and initialises both the
		// Korean and Global variants.
		if(null != language && language.equals("Korean"))
		{
			initKorean();
		}
		else if(null != language && language.equals("Global"))
		{
			initGlobal();
		}
		else
		{
			initKorean();
			initGlobal();
		}
		BCoreLog.d("cafe socia init end");
		
		
		BCoreLog.d("cafe 开始设置监听器");
		// With a null map each setter keeps its default of true. Screenshot, video recording,
		// showing the widget on unload and the transparency slider are all on after init, and the
		// first two also register their follow-up listeners.
		CafeSetUseScreenshot(null);
		CafeSetUseVideoRecord(null);
		CafeShowWidgetWhenUnloadSdk(null);
		CafeSetTransparentable(null);
		// Each listener below maps one SDK event to a fixed SocialCallback tag, such as
		// CafeStartHome, CafeStopHome or CafeRegister, with result code 1.
		CafeSetOnSdkStartedListener();
		CafeSetOnSdkStoppedListener();
		CafeSetOnClickAppSchemeBannerListener();
		CafeSetOnJoinedListener();
		CafeSetOnPostedArticleListener();
		CafeSetOnPostedCommentListener();
		CafeSetOnVotedListener();
		BCoreLog.d("cafe设置监听器结束");
	}
	
	/**
	 * 初始化Cafe-韩国本土版本：PLUG(游戏社区页)
	 * 
	 */
	private void initKorean()
	{
		// Integer.valueOf throws NumberFormatException when cafeId is null or not a number; it is
		// caught and logged here, and the Korean variant is not started.
		try {
			Glink.init(mActivity, clientId, clientSecret, Integer.valueOf(cafeId));
		} catch (NumberFormatException e) {
			BCoreLog.d("cafe korean config error:"+e.getMessage());
		}
	}
	
	/**
	 * 初始化Cafe-海外版本：PLUG(游戏社区页)
	 * 
	 */
	private void initGlobal()
	{
		// Both cummunityNo and loungeNo must be numeric strings, or Integer.valueOf throws before
		// initGlobal is called; that is caught and logged here.
		try {
			Glink.initGlobal(mActivity, consumerKey, consumerSecretKey, Integer.valueOf(cummunityNo), Integer.valueOf(loungeNo));
		} catch (NumberFormatException e) {
			BCoreLog.d("cafe global config error:"+e.getMessage());
		}
	}
	
	/********************************************** Cafe：PLUG（游戏社区页） ************************************************/
	
	/**
	 * 打开PLUG（游戏社区页）
	 * 
	 */
	public void CafeStartHome(Map<String, Object> obj)
	{
		Glink.startHome(mActivity);
		BCoreLog.d("打开PLUG(游戏社区页)");
	}
	
	/**
	 * 退出PLUG（游戏社区页）
	 * 
	 */
	public void CafeStop(Map<String, Object> obj)
	{
		Glink.stop(mActivity);
		BCoreLog.d("退出PLUG(游戏社区页)");
	}
	
	/**
	 * 当前是否显示PLUG（游戏社区页）
	 * 
	 */
	public boolean CafeIsShowGlink(Map<String, Object> obj)
	{
		return Glink.isShowGlink(mActivity);
	}
	
	/**
	 * PLUG（游戏社区页）窗口收起时是否显示微件
	 * @param 
	 * 0：不显示；
	 * 1：显示；
	 */
	public void CafeShowWidgetWhenUnloadSdk(Map<String, Object> obj)
	{
		// A null map keeps true, but a map that is given must carry isShow "1". For example,
		// {"isShow":"1"} gives true, while {"isShow":"0"} and {} both give false.
		boolean flagShow = true;
		if(null != obj)
		{
			String isShow = StringUtil.toString(obj.get("isShow"));
			flagShow = TextUtils.isEmpty(isShow) ? false : (isShow.equals("1") ? true : false);
		}
		BCoreLog.d("PLUG(游戏社区页)窗口收起时是否显示微件,flagShow:"+flagShow);
		Glink.showWidgetWhenUnloadSdk(mActivity, flagShow);
	}
	
	/**
	 * PLUG（游戏社区页）设置语言
	 * @param
	 *  channelCode：语言对应的渠道代码
	 */
	public void CafeSetChannelCode(Map<String, Object> obj)
	{
		// The value is passed straight through with no default or check.
		String channelCode = StringUtil.toString(obj.get("channelCode"));
		BCoreLog.d("设置语言为:"+channelCode);
		Glink.setChannelCode(channelCode);
	}
	
	
	/**
	 * 是否使用透明度调节滑块处理
	 * @param 
	 * 0：不使用
	 * 1：使用
	 */
	public void CafeSetTransparentable(Map<String, Object> obj)
	{
		boolean flagShow = true;
		if(null != obj)
		{
			String isShow = StringUtil.toString(obj.get("isShow"));
			flagShow = TextUtils.isEmpty(isShow) ? false : (isShow.equals("1") ? true : false);
		}
		BCoreLog.d("是否使用透明度调节滑块,flagShow:"+flagShow);
		Glink.setTransparentable(mActivity, flagShow);
	}
	
	/**
	 * 运行微件（悬浮框）
	 */
	public void CafeStartWidget(Map<String, Object> obj)
	{
		Glink.startWidget(mActivity);
		BCoreLog.d("运行微件)");
	}
	
	/**
	 * 关闭微件（悬浮框）
	 */
	public void CafeStopWidget(Map<String, Object> obj)
	{
		Glink.stopWidget(mActivity);
		BCoreLog.d("关闭微件(悬浮框)");
	}
	
	/**
	 * 设置微件起始位置
	 * @param 
	 * isLeft:
	 * 0：右，默认；
	 * 1：左；
	 * 
	 * height：微件起始位置的高度
	 * 
	 */
	public void CafeSetWidgetStartPosition(Map<String, Object> obj)
	{
		String isLeft = StringUtil.toString(obj.get("isLeft"));
		// Only "1" means left; empty, "0" or any other value gives false, the right side.
		boolean flagLeft = TextUtils.isEmpty(isLeft) ? false : (isLeft.equals("1") ? true : false);
		String height = StringUtil.toString(obj.get("height"));
		BCoreLog.d("设置位置:isLeft:"+isLeft+", height:"+height);
		// height must be a decimal integer string, e.g. "300" becomes 300. Integer.valueOf throws
		// NumberFormatException otherwise, and nothing here catches it.
		Glink.setWidgetStartPosition(mActivity, flagLeft, Integer.valueOf(height));
	}
	
	/**
	 * 绑定游戏ID和CafeID
	 * @param 
	 * userId(游戏ID) 
	 */
	public void CafeSyncGameUserId(Map<String, Object> obj)
	{
		String userId = StringUtil.toString(obj.get("userId"));
		BCoreLog.d("绑定游戏ID和CafeID,userId:"+userId);
		Glink.syncGameUserId(mActivity, userId);
	}
	
	/**
	 * 变更主题颜色
	 * @param 
	 *theme（必填项）:设置主题颜色;
	 *tabBackground（非必填项）:设置Tab的背景颜色;
	 */
	public void CafeSetThemeColor(Map<String, Object> obj)
	{
		String theme = StringUtil.toString(obj.get("theme"));
		String tabBackground = StringUtil.toString(obj.get("tabBackground"));
		BCoreLog.d("变更主题颜色,theme:"+theme+", tabBackground:"+tabBackground);
		// An empty or missing tabBackground selects the one-argument overload, so only the theme
		// colour is set.
		if(TextUtils.isEmpty(tabBackground)){
			Glink.setThemeColor(theme);
		}else{
			Glink.setThemeColor(theme, tabBackground);
		}
	}
	
	/**
	 * 是否使用截屏功能
	 * @param 
	 * 0：不使用
	 * 1：使用
	 */
	public void CafeSetUseScreenshot(Map<String, Object> obj)
	{
		boolean flagUse = true;
		if(null != obj)
		{
			String isUse = StringUtil.toString(obj.get("isUse"));
			flagUse = TextUtils.isEmpty(isUse) ? false : (isUse.equals("1") ? true : false);
		}
		BCoreLog.d("是否使用截屏功能,flagUse:"+flagUse);
		Glink.setUseScreenshot(mActivity, flagUse);
		// The screenshot listener is registered only when the feature is on; when it is off, no
		// listener call is made here.
		if(flagUse)
		{
			CafeSetOnWidgetScreenshotClickListener();
		}
	}
	
	/**
	 * 点击微件的截屏按钮后监听：截取当前画面并打开图片发帖页
	 */
	public void CafeSetOnWidgetScreenshotClickListener()
	{
		Glink.setOnWidgetScreenshotClickListener(new Glink.OnWidgetScreenshotClickListener(){

			@Override
			public void onScreenshotClick() {
				// Capture waits 500 ms inside the callback. If the wait is interrupted, the trace
				// is printed and the capture still goes ahead.
				try {
		      Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// screenshot returns a file: URI string, or null if the file could not be created.
				String path = screenshot(mActivity);
				BCoreLog.d("PLUG(游戏社区页)截屏路径,path = "+path);
				Glink.startImageWrite(mActivity, path);
			}
			
		});
	}
	
	/**
	 * 游戏上传的资源文件开启PLUG（游戏社区页）发帖页
	 * @param 
	 * postType：上传文件的类型（1：图片；2：视频）；
	 * filePath：图片或者视频的路径；
	 * 
	 */
	public void CafeStartFileWrite(Map<String, Object> obj)
	{
		// A null map leaves both values null, which ends in the resource-type error branch with a
		// toast.
		String postType = null;
		String filePath = null;
		if(null != obj)
		{
			postType = StringUtil.toString(obj.get("postType"));
			filePath = StringUtil.toString(obj.get("filePath"));
		}
		BCoreLog.d("游戏上传的资源类型,postType = "+postType);
		BCoreLog.d("游戏上传的资源路径,filePath = "+filePath);
		// postType "1" opens the image post page and "2" the video post page. For example,
		// {"postType":"2","filePath":"/sdcard/a.mp4"} calls startVideoWrite with that path.
		if(!TextUtils.isEmpty(postType) && postType.equals("1"))
		{
			if(!TextUtils.isEmpty(filePath))
			{
				Glink.startImageWrite(mActivity, filePath);
			}
			else
			{
				BCoreLog.d("游戏上传的图片资源路径错误");
				Toast.makeText(mActivity, "资源路径错误", Toast.LENGTH_SHORT).show();
			}
		}
		else if(!TextUtils.isEmpty(postType) && postType.equals("2"))
		{
			if(!TextUtils.isEmpty(filePath))
			{
				Glink.startVideoWrite(mActivity, filePath);
			}
			else
			{
				BCoreLog.d("游戏上传的视频资源路径错误");
				Toast.makeText(mActivity, "资源路径错误", Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			BCoreLog.d("游戏上传的资源类型错误");
			Toast.makeText(mActivity, "资源类型错误", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 是否使用视频录制功能
	 * @param 
	 * 0：不使用
	 * 1：使用
	 */
	public void CafeSetUseVideoRecord(Map<String, Object> obj)
	{
		boolean flagUse = true;
		if(null != obj)
		{
			String isUse = StringUtil.toString(obj.get("isUse"));
			flagUse = TextUtils.isEmpty(isUse) ? false : (isUse.equals("1") ? true : false);
		}
		BCoreLog.d("是否使用视频录制功能,flagUse:"+flagUse);
		Glink.setUseVideoRecord(mActivity, flagUse);
		if(flagUse)
		{
			CafeSetOnRecordFinishListener();
		}
	}
	
	/**
	 * 录制结束后监听：打开视频发帖页
	 */
	public void CafeSetOnRecordFinishListener()
	{
		// The recording's URI is handed unchanged to the video post page, so a finished recording
		// goes straight to posting.
		Glink.setOnRecordFinishListener(new Glink.OnRecordFinishListener(){
			@Override
			public void onRecordFinished(String uri) {
				Glink.startVideoWrite(mActivity, uri);
			}
		});
	}
	
	/**
	 * PLUG(游戏社区页)开始录制视频
	 */
	public void CafeStartRecord(Map<String, Object> obj)
	{
		PlugRecordManager.startRecord(mActivity);
		BCoreLog.d("开始录制视频");
		// The state listener is registered after startRecord is called, on each start.
		CafeSetOnRecordManagerListener();
	}
	
	/**
	 * 视频录制状态监听：录制失败或结束时回调游戏
	 */
	public void CafeSetOnRecordManagerListener()
	{
		PlugRecordManager.setOnRecordManagerListener(new PlugRecordManager.OnRecordManagerListener(){

			@Override
			public void onErrorRecord() {
				// Failure reports code -10504 and finish reports code 1 under the same
				// CafeRecordManager tag. The finished recording's uri is not included in the
				// callback.
				SocialCallback.normal("CafeRecordManager", -10504, "录制失败");
			}

			@Override
			public void onFinishRecord(String uri) {
				SocialCallback.normal("CafeRecordManager", 1, "录制结束");
			}

			@Override
			public void onStartRecord() {
				//不做处理
			}
		});
	}
	
	/**
	 * PLUG(游戏社区页)结束录制视频
	 */
	public void CafeStopRecord(Map<String, Object> obj)
	{
		PlugRecordManager.stopRecord();
		BCoreLog.d("结束视频录制");
	}
	
	/**
	 * appScheme被点击监听
	 */
	public void CafeSetOnClickAppSchemeBannerListener()
	{
		Glink.setOnClickAppSchemeBannerListener(new Glink.OnClickAppSchemeBannerListener() {

			@Override
			public void onClickAppSchemeBanner(String appScheme) {
				Map<String, String> extend = new HashMap<String, String>();
				extend.put("appScheme",appScheme);
				// Extras are serialised as a JSON object with the single key appScheme, holding
				// the scheme string from the banner.
				SocialCallback.normal("CafeAppScheme", 1, "appScheme:"+appScheme, new JSONObject(extend).toString());
			}
			
		});
	}
	
	/**
	 * Cafe gamegateway启动监听
	 */
	public void CafeSetOnSdkStartedListener()
	{
		Glink.setOnSdkStartedListener(new Glink.OnSdkStartedListener(){

			@Override
			public void onSdkStarted() {
				SocialCallback.normal("CafeStartHome", 1, "启动PLUG页");
			}
		});
	}
	
	/**
	 * Cafe gamegateway关闭监听
	 */
	public void CafeSetOnSdkStoppedListener()
	{
		Glink.setOnSdkStoppedListener(new Glink.OnSdkStoppedListener(){
			@Override
			public void onSdkStopped() {
				SocialCallback.normal("CafeStopHome", 1, "退出PLUG页");
			}
		});
	}
	
	/**
	 * Cafe 注册回调监听
	 */
	public void CafeSetOnJoinedListener()
	{
		Glink.setOnJoinedListener(new Glink.OnJoinedListener(){
			@Override
			public void onJoined() {
				SocialCallback.normal("CafeRegister", 1, "注册Cafe成功");
			}
		});
	}
	
	/**
	 * Cafe 发帖回调监听
	 */
	public void CafeSetOnPostedArticleListener()
	{
		Glink.setOnPostedArticleListener(new Glink.OnPostedArticleListener(){
			@Override
			public void onPostedArticle(int menuId,int imageCount,int videoCount) {
				Map<String, String> extend = new HashMap<String, String>();
				// Counts are sent as strings. For example, menuId 3 with one image gives
				// {"menuId":"3","imageCount":"1","videoCount":"0"}.
				extend.put("menuId",String.valueOf(menuId));
				extend.put("imageCount",String.valueOf(imageCount));
				extend.put("videoCount",String.valueOf(videoCount));
				SocialCallback.normal("CafePostedArticle", 1, "发帖成功,文章id:"+menuId, new JSONObject(extend).toString());
			}
		});
	}
	
	/**
	 * Cafe 评论回调监听
	 */
	public void CafeSetOnPostedCommentListener()
	{
		Glink.setOnPostedCommentListener(new Glink.OnPostedCommentListener(){
			@Override
			public void onPostedComment(int articleId) {
				Map<String, String> extend = new HashMap<String, String>();
				extend.put("articleId",String.valueOf(articleId));
				SocialCallback.normal("CafePostedComment", 1, "评论成功,文章id:"+articleId, new JSONObject(extend).toString());
			}
		});
	}
	
	/**
	 * Cafe 投票回调监听
	 */
	public void CafeSetOnVotedListener()
	{
		Glink.setOnVotedListener(new Glink.OnVotedListener(){
			@Override
			public void onVoted(int articleId) {
				Map<String, String> extend = new HashMap<String, String>();
				extend.put("articleId",String.valueOf(articleId));
				SocialCallback.normal("CafeVoted", 1, "投票成功,文章id:"+articleId, new JSONObject(extend).toString());
			}
		});
	}
	
	@Override
	public String getFuncPrefix() {
		// Returns "Cafe", the same string used as the prefix of this class's public method names.
		return Constant.CAFE_PREFIX;
	}

  /**
   * Saves the whole window's root view as a PNG in the app's internal files directory. The file
   * name is made unique by the current time in milliseconds.
   */
  private String screenshot(Activity context) {
    View dView = context.getWindow().getDecorView().findViewById(android.R.id.content).getRootView();
    // The drawing cache is switched on only for this capture and turned off again once the bitmap
    // has been written.
    dView.setDrawingCacheEnabled(true);
    dView.buildDrawingCache(true);
    Bitmap bm = dView.getDrawingCache(true);
    String fileName = "cafe_screenshot_" + System.currentTimeMillis() + ".png";
    File f = null;
    OutputStream ou = null;
    String fileUri = null;
    try {
        // fileUri is assigned only once createNewFile succeeds. If creation throws, null is
        // returned; if a later write step throws, the URI of the partly written file is still
        // returned.
        f = new File(context.getFilesDir(), fileName);
        f.createNewFile();
        fileUri = f.toURI().toString();
        ou = new FileOutputStream(f);
        // PNG is lossless, so Bitmap ignores the quality value of 100.
        bm.compress(Bitmap.CompressFormat.PNG, 100, ou);
        ou.close();
    } catch (IOException e) {
        e.printStackTrace();
    }
    dView.setDrawingCacheEnabled(false);
    return fileUri;
  }
}
