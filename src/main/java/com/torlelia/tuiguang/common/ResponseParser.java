/*
 * Turns an HTTP response into the object that matches its numeric request type. Most types become
 * an org.json JSONObject, and several become Gson beans: MsgGames, MsgPicture, MsgFirstCards,
 * MsgUserStatistics and MsgVersion. Type 28 becomes a SplashInfo read from XML, and types 47 and
 * 54 yield true. parseResponse first chooses, from RequestFactory's code sets, whether to read the
 * body as text or as a stream, then dispatches on the type to a parser, and finally logs the
 * outcome under a per-type tag. The private helpers hold the XML and Gson steps, and the Gson ones
 * share the date pattern yyyy-MM-dd HH:mm:ss. Null stands for an empty body, a missing stream, a
 * type without a case and every exception caught here, so callers must check for null and cast by
 * the request type they sent.
 */
package com.torlelia.tuiguang.common;

import android.content.Context;
import android.text.TextUtils;

import com.garletor.bean.MsgCategorys;
import com.garletor.bean.MsgFirstCards;
import com.garletor.bean.MsgGames;
import com.garletor.bean.MsgPicture;
import com.garletor.bean.MsgUserStatistics;
import com.garletor.bean.MsgVersion;
import com.torlelia.tuiguang.common.model.SplashInfo;
import com.torlelia.tuiguang.common.util.AppUtils;
import com.torlelia.tuiguang.common.util.XmlNode;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class ResponseParser {

	/**
	 * Reads the body once, through either AppUtils.getResponseString or
	 * AppUtils.getResponseStream, so only one of content and in is filled and the other stays
	 * null. Each case must use the one its branch filled. ctx is not read anywhere in this method.
	 */
	public static Object parseResponse(Context ctx, int requestType, HttpResponse response){
		InputStream in = null;
		String content = null;
		// JSON and multipart requests are read as text, everything else as an XML stream
		if(RequestFactory.jsonCodes.contains(requestType) || RequestFactory.multipartCodes.contains(requestType)){
			// The whole body is held in memory as one string, and the JSONObject cases and the
			// Gson helpers all parse this same string.
			content = AppUtils.getResponseString(response);
			// TextUtils.isEmpty is true for both null and "", so a failed read and a zero-length
			// body both return null here, before any logging.
			if(TextUtils.isEmpty(content)){
				return null;
			}
		}else{
			in = AppUtils.getResponseStream(response);
			// A null stream also returns early without a log line, so the XML case below is never
			// handed a null stream.
			if(in == null){
				return null;
			}
		}
		
		// retObj stays null when the request type has no case, and also when a caught exception
		// fires before the assignment. That makes null the one failure signal that callers see.
		Object retObj = null;
		// Each case sets logTag before its parse call, so a caught exception is logged under the
		// tag of the request that failed. A type without a case, like types 47 and 54, logs with
		// an empty tag.
		String logTag = "";
		try{
			// The switch has no default, so an unlisted request type falls straight to the final
			// log, which then prints "'s Response is null".
			switch(requestType){
			case 2:
				logTag="ACTION_GET_COMMENTS";
				// The JSONObject constructor needs the body to be a JSON object. A body that
				// parses but starts with '[' (an array) throws JSONException, which is logged
				// below, and the result is null.
				retObj  = new JSONObject(content);
				break;
			case 3:
				logTag="ACTION_ADD_COMMENT";
				retObj  = new JSONObject(content);
				break;
			case 28:
				logTag = "ACTION_CHECK_NEW_SPLASH";
				// XmlNode.parseStream reads from in, so this type must be one that took the stream
				// branch. An XmlPullParserException or IOException from the parse is caught below
				// and gives null, and a null node gives null through parseSplashInfo.
				retObj = parseSplashInfo(XmlNode.parseStream(in));
				break;
			case 33:
				logTag="ACTION_GET_SEARCH_KEYWORDS";
				retObj  = new JSONObject(content);
				break;
			case 40:
				logTag="ACTION_SLIDE_AD";
				retObj  = new JSONObject(content);
				break;
			case 41:
				logTag="ACTION_CATEGORY";
				retObj  = new JSONObject(content);
				break;
			case 43:
				logTag="ACTION_MESSAGE";
				retObj  = new JSONObject(content);
				break;
			case 44:
				logTag="ACTION_GET_RECOMMAND";
				retObj  = new JSONObject(content);
				break;
			case 47:
			case 54:
				// These two types ignore the body and report success as Boolean.TRUE. With the
				// empty tag, the log line reads "'s Response is : true". An empty body or a null
				// stream still returns null earlier, so they never yield true in that case.
				retObj = true;
				logTag = "";
				break;
				
				
			case 42:
				logTag="ACTION_CATEGORY_DETAIL";
				retObj  = new JSONObject(content);
				break;
			case 48:
				logTag="ACTION_SEND_CODE";
				retObj  = new JSONObject(content);
				break;
			case 62:
				logTag="ACTION_CHECK_CODE";
				retObj  = new JSONObject(content);
				break;
			case 49:
				logTag="ACTION_USER_REGIST";
				retObj  = new JSONObject(content);
				break;
			case 50://登录
				logTag="ACTION_USER_LOGIN";
				retObj  = new JSONObject(content);
				break;
			case 51://修改密码
				logTag="ACTION_CHANGE_PASSWORD";
				retObj  = new JSONObject(content);
				break;
				case 94:
				logTag="ACTION_CHECK_GAME_BY_ID";
				retObj  = new JSONObject(content);
				break;
				case 81://验证问题
				logTag="ACTION_CHECK_QUESTION";
				retObj  = new JSONObject(content);
				break;
				case 82:
				logTag="ACTION_MOBILE_QUESTION";
				retObj  = new JSONObject(content);
				break;
				case 52://找回密码
				logTag="ACTION_FIND_PASSWORD";
				retObj  = new JSONObject(content);
				break;
				case 101://获得推荐数据
				logTag="ACTION_CATEGORY_RECOMMANDS";
				// parseGames catches every exception itself. A bad body here therefore returns
				// null with only a stack trace, and the final log shows
				// "ACTION_CATEGORY_RECOMMANDS's Response is null". The same holds for types 100,
				// 75 and 45.
				retObj  = parseGames(content);
				break;
				case 55://快速注册
				logTag="ACTION_REGIST";
				retObj  = new JSONObject(content);
				break;
				case 56://本手机登陆
				logTag="ACTION_LOGIN_GARLETOR";
				retObj  = new JSONObject(content);
				break;
				case 57://绑定第三方登陆
				logTag="ACTION_BIND_THIRD";
				retObj  = new JSONObject(content);
				break;
				case 77:
				logTag="ACTION_CHECK_BIND";
				retObj  = new JSONObject(content);
				break;
				
				case 78://登陆
				logTag="ACTION_NEW_LOGIN";
				retObj  = new JSONObject(content);
				break;
				case 80://设置问题
				logTag="ACTION_SETTING_QUESTION";
				retObj  = new JSONObject(content);
				break;
				case 87://验证原始密码
				logTag="ACTION_CHECK_OLD_PWD";
				retObj  = new JSONObject(content);
				break;
				case 64://验证联系密码
				logTag="ACTION_CHECK_PASSWORD";
				retObj  = new JSONObject(content);
				break;
				
				
				case 68://账户余额
				logTag="ACTION_ACCOUNT_MONEY";
				retObj  = new JSONObject(content);
				break;
				case 66:
				logTag="ACTION_SALE_RECODE";
				retObj  = new JSONObject(content);
				break;
				case 67://第三方注册
				logTag="ACTION_THIRD_LOGIN";
				retObj  = new JSONObject(content);
				
				break;
				
				case 84://更换手机号
				logTag="ACTION_CHANGE_MOBILE";
				retObj  = new JSONObject(content);
				
				break;
				case 65://修改登陆密码
				logTag="ACTION_CHANGE_LOGINPWD";
				retObj  = new JSONObject(content);
				
				break;
				case 83://提交问题答案
				logTag="ACTION_VERIFICATION_QUESTION";
				retObj  = new JSONObject(content);
				
				break;
				
				
				
				
				case 86://添加关注
				logTag="ACTION_ADD_LOVE";
				retObj  = new JSONObject(content);
				
				break;
				
				case 58://修改支付密码
				logTag="ACTION_SETTING_PAYPWD";
				retObj  = new JSONObject(content);
				break;
				case 157://兑币支付
				logTag="ACTION_DB_PAY";
				retObj  = new JSONObject(content);
				break;
				
				
				
				
				
				case 59://找回支付密码
				logTag="ACTION_FIND_PAYPWD";
				retObj  = new JSONObject(content);
				break;
				case 85://添加第三方账户
				logTag="ACTION_NEW_ADDCOUNT";
				retObj  = new JSONObject(content);
				break;
				case 74://解除绑定
				logTag="ACTION_UNBIND_THIRD";
				retObj  = new JSONObject(content);
				break;
				case 79://问题列表
				logTag="ACTION_QUESTION_LIST";
				retObj  = new JSONObject(content);
				break;
				
				
				case 73://消费记录
				logTag="ACTION_CONSUME_RECORD";
				retObj  = new JSONObject(content);
				break;
				case 72://好友列表
				logTag="ACTION_FRIENDS_LIST";
				retObj  = new JSONObject(content);
				break;
				
				
				case 71:
				logTag="ACTION_DRAW_MONEY";
				retObj  = new JSONObject(content);
				break;
				
				case 88://广告图片地址
				logTag="ACTION_PICTURE";
				// A new Gson is built for this response. setDateFormat makes any java.util.Date
				// fields in MsgPicture parse from text written in the pattern yyyy-MM-dd HH:mm:ss.
				Gson pictuGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
				// The local catch turns a bad picture payload into null inside this case, before the
				// catch blocks below.
				try {
					retObj = pictuGson.fromJson(content, MsgPicture.class);
				} catch (Exception e) {
					e.printStackTrace();
					retObj = null;
				}
				break;
				//我的资料里面提交数据
				case 60://个人信息
				logTag="ACTION_EDIT_PERSONAL";
				retObj = new JSONObject(content);
				break;
				case 89://明细详情
				logTag="ACTION_INCOME_DETAIL";
				retObj = new JSONObject(content);
				break;
				case 90://提现记录
				logTag="ACTION_DRAWMONEY_RECODE";
				retObj = new JSONObject(content);
				break;
				case 91://得到账户余额
				logTag="ACTION_EARN_MONEY";
				retObj = new JSONObject(content);
				break;
				case 92://得到好友排名
				logTag="ACTION_FIRST_FRIENDS";
				retObj = new JSONObject(content);
				break;
				case 93://得到好友排名更多
				logTag="ACTION_UPDATE_FRIENDS";
				retObj = new JSONObject(content);
				break;
				
				
				case 95:				//所有游戏数据(资源包)	
				logTag = "ACTION_GAMES_PACKS";
				retObj = new JSONObject(content);
				break;
				case 96:
				logTag = "ACTION_REPALCE_GAME_PACKS";
				retObj = new JSONObject(content);
				break;
				
				case 97:
				logTag = "ACTION_ORDER_GAME_PACKS";
				retObj = new JSONObject(content);
				break;
				case 98://已购买的资源包
				logTag = "ACTION_ALREADY_PACKS";
				retObj = new JSONObject(content);
				break;
				
				case 99://开服预告
					logTag = "ACTION_TRAILER_LIST";
				retObj = new JSONObject(content);
				break;
				
				case 100://搜索游戏
				logTag = "ACTION_QUERY_GAMES";
				retObj = parseGames(content);
				break;
				case 75://想要游戏
				logTag = "ACTION_GAME_THINK";
				retObj = parseGames(content);
				break;
				case 104://删除添加数据
				logTag = "ACTION_DELETE_PACKS";
				retObj = new JSONObject(content);
				break;
				case 105://期待历史
				logTag = "ACTION_USER_EXPECT";
				retObj = new JSONObject(content);
				break;
				
				case 106://一键购买
				logTag = "ACTION_ONEGAME_PACKS";
				retObj = new JSONObject(content);
				break;
				case 107://用code换取用户信息地址
				logTag = "ACTION_WEIXIN_URL";
				retObj = new JSONObject(content);
				break;
				case 108://获取用户个人信息
				logTag = "ACTION_WEIXIN_TOKEN";
				retObj = new JSONObject(content);
				break;
				
				case 109://我可领取的资源包
				logTag = "ACTION_NOT_PACKS";
				retObj = new JSONObject(content);
				break;

				case 110://资源包详情
				logTag = "ACTION_PACKS_DETAIL";
				retObj = new JSONObject(content);
				break;

				case 111://热门资源包
				logTag = "ACTION_HOT_PACKS";
				retObj = new JSONObject(content);
				break;
				case 112://搜索资源包
				logTag = "ACTION_SEARCH_PACKS";
				retObj = new JSONObject(content);
				break;

				case 113://全部游戏
				logTag = "ACTION_ALL_GAMES";
				retObj = new JSONObject(content);
				break;
				
				//代金券提交数据
				case 114://每日签到
				logTag = "ACTION_EVERYDAY_QD";
				retObj = new JSONObject(content);
				break;

				case 115://新手任务
				logTag = "ACTION_NOVICIATE_TASK";
				retObj = new JSONObject(content);
				break;
				case 116://已完成新手任务
				logTag = "ACTION_ALREADY_NOVICIATE_TASK";
				retObj = new JSONObject(content);
				break;

				case 117://日常任务
				logTag = "ACTION_TASK_LIST";
				retObj = new JSONObject(content);
				break;
				case 118://奖励信息
				logTag = "ACTION_TASK_INFO_LIST";
				retObj = new JSONObject(content);
				break;
				case 119://已完成日常任务
				logTag = "ACTION_ALREADY_TASK_LIST";
				retObj = new JSONObject(content);
				break;
				case 120://分享任务
				logTag = "ACTION_SHARE_TASK_LIST";
				retObj = new JSONObject(content);
				break;
				case 121://已完成分享任务
				logTag = "ACTION_ALREADY_SHARE_TASK_LIST";
				retObj = new JSONObject(content);
				break;
				case 122://人气推荐
				logTag = "ACTION_HOT_RECOMMEND";
				retObj = new JSONObject(content);
				break;
				case 123://推荐历史
				logTag = "ACTION_USER_HISTORY";
				retObj = new JSONObject(content);
				break;
				case 124://绑定下家
				logTag = "ACTION_BIND_USER";
				retObj = new JSONObject(content);
				break;
				case 125://修改用户密码
				logTag = "ACTION_UPDATE_PASSWORD";
				retObj = new JSONObject(content);
				break;
				
				case 126://密码登陆
				logTag = "ACTION_USER_PWDLOGIN";
				retObj = new JSONObject(content);
				break;
				case 127://忘记密码
				logTag = "ACTION_FORGET_PWD";
				retObj = new JSONObject(content);
				break;
				
				
				case 128://用户按钮消息
				logTag = "ACTION_UP_MESSAGE";
				retObj = new JSONObject(content);
				break;
				case 129://推广员
				logTag = "ACTION_PRESIDENT";
				retObj = new JSONObject(content);
				break;
				case 130://推广员申请
				logTag = "ACTION_PRESIDENT_APPLY";
				retObj = new JSONObject(content);
				break;
				
				case 131:
				logTag = "ACTION_PRESIDENT_APPLY";
				retObj = new JSONObject(content);
				break;
				
				case 132://活动列表
				logTag = "ACTION_ACTIVITY_LIST";
				retObj = new JSONObject(content);
				break;
				case 133://开服列表
				logTag = "ACTION_OPEN_SERVER";
				retObj = new JSONObject(content);
				break;
				case 134://游戏排行
				logTag = "ACTION_GAME_RANK";
				retObj = new JSONObject(content);
				break;
				case 135://主播排行
				logTag = "ACTION_PLAYER_RANK";
				retObj = new JSONObject(content);
				break;
				case 136://用户订单
				logTag = "ACTION_USER_ORDER";
				retObj = new JSONObject(content);
				break;
				
				case 137://红包
				logTag = "ACTION_USER_HONGBAO";
				retObj = new JSONObject(content);
				break;
				
				case 138://个人资料
				logTag = "ACTION_INFORMATION";
				retObj = new JSONObject(content);
				break;
				
				case 139://分享收益
				logTag = "ACTION_SHARE_INCOME";
				retObj = new JSONObject(content);
				break;
				
				case 140:
				logTag = "ACTION_DB";
				retObj = new JSONObject(content);
				break;
				
				case 141://公告
				logTag = "ACTION_TO_ANNOUNCE";
				retObj = new JSONObject(content);
				break;
				
				
				case 142://兑币记录
				logTag = "ACTION_DB_RECODE";
				retObj = new JSONObject(content);
				break;
				
				case 143://提交订单
				logTag = "ACTION_ORDER_STATE";
				retObj = new JSONObject(content);
				break;
				case 144://接收金额数
				logTag = "ACTION_PAY_ORDER";
				retObj = new JSONObject(content);
				break;
				
				case 145://消费记录
				logTag = "ACTION_USER_RECODE";
				retObj = new JSONObject(content);
				break;
				
				// Three request types share this case and one tag, so their log lines can be told
				// apart only by the printed response.
				case 146:
				case 147:
				case 148:
				logTag = "ACTION_WIN_RECODE";
				retObj = new JSONObject(content);
				break;
				
				case 161://推广员领取经过
				logTag = "ACTION_PRESIDENT_RECEIVE";
				retObj = new JSONObject(content);
				break;
				
				case 149://抢购
				logTag = "ACTION_LAST_BUY";
				retObj = new JSONObject(content);
				break;
				case 150://再次购买
				logTag = "ACTION_BUY_AGAIN";
				retObj = new JSONObject(content);
				break;
				case 151://收货地址
				logTag = "ACTION_ADDRESS_LIST";
				retObj = new JSONObject(content);
				break;
				case 152://新增及修改
				logTag = "ACTION_SETTING_ADDRESS";
				retObj = new JSONObject(content);
				break;
				case 153://删除
				logTag = "ACTION_DELETE_ADDRESS";
				retObj = new JSONObject(content);
				break;
				case 154://设为默认地址
				logTag = "ACTION_UPDATE_ADDRESS";
				retObj = new JSONObject(content);
				break;
				case 155://检查开服信息是否能领取
				logTag = "ACTION_OPENINFO_CHECK";
				retObj = new JSONObject(content);
				break;
				
				case 156:
				logTag = "ACTION_PTB_PAY";
				retObj = new JSONObject(content);
				break;
				case 158://中将信息
				logTag = "ACTION_WINNING_TIPS";
				retObj = new JSONObject(content);
				break;
				case 159://签到详情
				logTag = "ACTION_QD_DETAIL";
				retObj = new JSONObject(content);
				break;
				case 61://游戏评论等级
				logTag = "ACTION_GAME_STARCOMMENTS";
				retObj = new JSONObject(content);
				break;
				case 102:
				logTag = "ACTION_GOODSLIST";
				// parseFirstCards does not catch Gson exceptions, so malformed JSON here is caught
				// by the JsonParseException block below and the result is null.
				retObj = parseFirstCards(content);
				break;
				case 160://推广员具体
				logTag = "ACTION_PRESIDENT_DETAIL";
				retObj = new JSONObject(content);
				break;
				case 70://首冲换位
				logTag = "ACTION_REPLACE_FIRSTCARD";
				// Type 70 is decoded into the same MsgFirstCards bean as type 102, and it goes
				// through the same uncaught Gson path that ends in the JsonParseException block.
				retObj = parseFirstCards(content);
				break;
				
				case 103://统计
				logTag = "ACTION_STATISTICS";
				// Like parseFirstCards, a malformed body throws an unchecked Gson exception that the
				// JsonParseException block below turns into null.
				retObj = parseUserStatistics(content);
				break;
				
				case 45:
				logTag = "ACTION_GAME_SEARCH";
				retObj = parseGames(content);
				break;
				case 53:
				logTag = "ACTION_VERSION_UPDATE";
				// A Gson syntax error on the version response is caught by the JsonParseException
				// block below.
				retObj = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().fromJson(content, MsgVersion.class);
				break;

				


			}
		}catch (XmlPullParserException e) {
			// Each catch only logs through AppUtils.logDebug, after which control reaches the null
			// report below and the method returns null rather than throwing. Exceptions of any
			// other type are not caught here and leave the method.
			AppUtils.logDebug(logTag + " has XmlPullParserException", e);
		} catch (IOException e) {
			AppUtils.logDebug(logTag + " has IOException", e);
		} catch (JSONException e) {
			AppUtils.logDebug(logTag + " has JSONException", e);
		} catch (JsonParseException e) {
			AppUtils.logDebug(logTag + " has JsonParseException", e);
		} 
		// For a JSONObject, toString prints the whole object in compact form, so the debug log
		// holds the full response. For a Gson bean, the output depends on that bean's own
		// toString, and for types 47 and 54 it is "true".
		if(retObj != null){
			AppUtils.logDebug(logTag + "'s Response is : " + retObj.toString());
		}else{
			AppUtils.logDebug(logTag + "'s Response is null");
		}
		return retObj;
	}

	/**
	 * Builds a SplashInfo from the parsed XML root. The text of child "url" at index 0 becomes
	 * url, and the text of child "time" at index 0 is converted by AppUtils.toLong into time. A
	 * missing child leaves that field at the default of a new SplashInfo, while a null root gives
	 * null instead of an empty object.
	 */
	private static SplashInfo parseSplashInfo(XmlNode xmlNode) {
		if (xmlNode == null) {
			return null;
		}
		SplashInfo splashInfo = new SplashInfo();
		XmlNode node = xmlNode.getChild("url", 0);
		if (node != null) {
			splashInfo.url = node.getText();
		}
		node = xmlNode.getChild("time", 0);
		if(node != null){
			splashInfo.time = AppUtils.toLong(node.getText());
		}
		return splashInfo;
	}

	
	/**
	 * Decodes into MsgCategorys with a default Gson, which has no date pattern set, unlike the
	 * other Gson helpers in this class.
	 */
	private static MsgCategorys parseCategorys(String content) throws JSONException{
		return new Gson().fromJson(content, MsgCategorys.class);
	}

	/**
	 * Decodes a games response and catches any Exception itself, returning null and printing the
	 * stack trace. Because of this, the callers in parseResponse never see a JsonParseException
	 * from this helper, unlike with parseFirstCards and parseUserStatistics.
	 */
	private static MsgGames parseGames(String content) {
		
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		MsgGames msgGame;
		try {
			msgGame = gson.fromJson(content, MsgGames.class);
		} catch (Exception e) {
			e.printStackTrace();
			msgGame = null;
		}
		return msgGame;
	}

	/**
	 * Has no exception handling. A syntax error propagates to parseResponse, whose
	 * JsonParseException block logs it under ACTION_GOODSLIST or ACTION_REPLACE_FIRSTCARD, and the
	 * method then returns null.
	 */
	private static MsgFirstCards parseFirstCards(String content) {
		return new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().fromJson(content, MsgFirstCards.class);
	}

	
	/**
	 * Builds a new Gson for each call, so no Gson instance is shared between requests. The decoded
	 * MsgUserStatistics is returned unchanged, and if Gson returns null, that null reaches
	 * parseResponse's "Response is null" log.
	 */
	private static MsgUserStatistics parseUserStatistics(String content) {
		return new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().fromJson(content, MsgUserStatistics.class);
	}
	
	
	
}
