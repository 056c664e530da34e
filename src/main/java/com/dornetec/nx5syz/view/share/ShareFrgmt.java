/*
 * Share page offering SMS, mail and five ShareSDK platforms. SMS and mail go through system
 * intents. Each ShareSDK handler looks up its platform, registers this fragment as the result
 * listener, builds share params with one of the private builders and calls share. Results come
 * back through onCancel, onComplete and onError, which show toasts. ShareSDK.initSDK is called in
 * initView, so it has run before any share button can be tapped.
 */
package com.dornetec.nx5syz.view.share;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;
import cn.sharesdk.yixin.friends.Yixin;
import cn.sharesdk.yixin.moments.YixinMoments;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.comm.util.ToastUI;
import com.dornetec.nx5syz.comm.widget.TitleBar;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.HashMap;

@EFragment(R.layout.share_frgmt)
public class ShareFrgmt extends Fragment implements PlatformActionListener {
	@ViewById TitleBar titlebar;
	
	/**
	 * Hides the back button, then initializes ShareSDK, which every platform handler below depends
	 * on.
	 */
	@AfterViews
	 void initView() {
		titlebar.setTitle("分 享");
		titlebar.getBackBtn().setVisibility(View.INVISIBLE);
		 // 初始化ShareSDK
		 ShareSDK.initSDK(getActivity());
	 }
	
	 @Click(R.id.share_sms)
	 void shareSms() {
		 // An smsto: URI with no number, used with ACTION_SENDTO, opens a messaging app with an
		 // empty recipient; the text goes in the sms_body extra.
		 Uri uri = Uri.parse("smsto:");   
	     Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
	     String sms = "小区便民手机软件《我是业主》网址：http://www.app.example/";
	     // A body longer than 70 chars is cut to its first 66 plus "...", 69 chars in all; the
	     // current text is shorter than 70 and is sent whole.
	     if (sms.length() > 70) {
	    	 intent.putExtra("sms_body", sms.substring(0, 66) + "...");
	      } else {
	    	  intent.putExtra("sms_body", sms);
	      }
	     startActivity(intent);
	 }
	 
	 @Click(R.id.share_weibo)
	 void shareWeibo() {
			 // Params come from getWeiboParams; the outcome arrives through the listener callbacks
			 // below.
			 String name = SinaWeibo.NAME;
			 Platform plat = ShareSDK.getPlatform(getActivity(), name);
			 plat.setPlatformActionListener(this);
			 Platform.ShareParams sp = getWeiboParams();
			 plat.share(sp);
	 }
	 
	 @Click(R.id.share_mail)
	 void shareMail() {
		 Intent i = new Intent(Intent.ACTION_SEND);
		 // The message/rfc822 type limits the chooser to apps that can handle mail.
		 i.setType("message/rfc822");
		 i.putExtra(Intent.EXTRA_SUBJECT, "我是业主");
		 i.putExtra(Intent.EXTRA_TEXT, "小区便民手机软件《我是业主》网址：http://www.app.example/");
		 startActivity(Intent.createChooser(i, "选择邮件"));
	 }
	 
	 @Click(R.id.share_weixin)
	 void shareWeixin(){
		 Log.v("tag", "shareByWeixin.");
		 // Uses getWCParams, the only builder that fills the base ShareParams through setters.
		 String name = Wechat.NAME;
		 Platform plat = ShareSDK.getPlatform(getActivity(), name);
		 plat.setPlatformActionListener(this);
		 Platform.ShareParams sp = getWCParams();
		 plat.share(sp);
		 
	 }
	 
	 @Click(R.id.share_wxMoments)
	 void shareWxMoments(){
		 // Params come from getWMParams; the outcome goes to this fragment's callbacks.
		 String name = WechatMoments.NAME;
		 Platform plat = ShareSDK.getPlatform(getActivity(), name);
		 plat.setPlatformActionListener(this);
		 Platform.ShareParams sp = getWMParams();
		 plat.share(sp);
		 
	 }
	 
	 @Click(R.id.share_yx)
	 void shareYx() {
		 // Params come from getYXParams; the outcome goes to this fragment's callbacks.
		 String name = Yixin.NAME;
		 Platform plat = ShareSDK.getPlatform(getActivity(), name);
		 plat.setPlatformActionListener(this);
		 Platform.ShareParams sp = getYXParams();
		 plat.share(sp);
	 }
	 
	 @Click(R.id.share_yxMoment)
	 void shareYxMoment() {
		 // Params come from getYMParams; the outcome goes to this fragment's callbacks.
		 String name = YixinMoments.NAME;
		 Platform plat = ShareSDK.getPlatform(getActivity(), name);
		 plat.setPlatformActionListener(this);
		 Platform.ShareParams sp = getYMParams();
		 plat.share(sp);
	 }
	 
		@Click(R.id.backBtn)
		void onBackClick() {
		
		}

	 /**
	  * The moments and Yixin builders set the same title, text, url, shareType and launcher icon;
	  * only the ShareParams subclass differs.
	  */
	 private Platform.ShareParams getWMParams() {
			WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
			sp.title = "推荐一个小区生活应用！" ;
			sp.text = "随时随地了解小区信息，便民电话，周边优惠。从我是业主客户端开始！";
			sp.url = "http://www.app.example";
			sp.shareType = 4;
			// The launcher icon is decoded into a new bitmap on every share call.
			sp.imageData = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher);
			return sp;
		}
	 
	 private Platform.ShareParams getYMParams() {
			YixinMoments.ShareParams sp = new YixinMoments.ShareParams();
			sp.title = "推荐一个小区生活应用！" ;
			sp.text = "随时随地了解小区信息，便民电话，周边优惠。从我是业主客户端开始！";
			sp.url = "http://www.app.example";
			sp.shareType = 4;
			sp.imageData = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher);
			return sp;
		}
	 
	    private Platform.ShareParams getYXParams() {
	    						Yixin.ShareParams sp = new Yixin.ShareParams();
	    						sp.title = "推荐一个小区生活应用！" ;
	    						sp.text = "随时随地了解小区信息，便民电话，周边优惠。从我是业主客户端开始！";
	    						sp.url = "http://www.app.example";
	    						sp.shareType = 4;
	    						sp.imageData = BitmapFactory.decodeResource(getResources(),
	    								R.drawable.ic_launcher);
	    						return sp;
	    }
	
		private Platform.ShareParams getWCParams() {
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setTitle("推荐一个小区生活应用！");
			sp.setText("随时随地了解小区信息，便民电话，周边优惠。从我是业主客户端开始！");
			sp.setUrl("http://www.app.example");
			sp.setShareType(4);
			sp.setImageData(BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher));
			return sp;
		}
	 
	    /**
	     * Unlike the other builders, this one also appends the URL to the end of the text.
	     */
	    private Platform.ShareParams getWeiboParams(){
	    	Wechat.ShareParams sp = new Wechat.ShareParams();
	    	sp.title = "推荐一个小区生活应用！" ;
	    	sp.text = "随时随地了解小区信息，便民电话，周边优惠。从我是业主客户端开始！"+ "http://www.app.example" ;
	    	sp.url = "http://www.app.example" ;
	    	sp.shareType = 4;
	    	sp.imageData = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher) ;
	    	return sp;
	    }
	
		/**
		 * ShareSDK calls this when the user cancels a share; a toast is shown.
		 */
		@Override
		public void onCancel(Platform platform, int action) {
			ToastUI.toast(getActivity(), "取消分享");
			System.out.println("aa");
			
		}

		/**
		 * ShareSDK calls this when a share finishes; the result map is not read.
		 */
		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> res) {
			ToastUI.toast(getActivity(), "分享成功");
			System.out.println("aa");
		}

		/**
		 * Every error's stack trace is printed, but only an exact WechatClientNotExistException
		 * match gets a toast asking the user to install the app; because Class.equals is used,
		 * subclasses do not match, and all other errors show nothing to the user.
		 */
		@Override
		public void onError(Platform platform, int action, Throwable throwable) {
			throwable.printStackTrace();
			if(throwable.getClass().equals(WechatClientNotExistException.class)) {
				ToastUI.toast(getActivity(), "请安装微信app后再分享");
			}
		
		}

}
