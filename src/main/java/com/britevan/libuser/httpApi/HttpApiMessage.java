/*
 * Static wrappers over the message-centre HTTP endpoints, each building one request and handing
 * the response to a caller-supplied callback. Every method takes the UserSession singleton's
 * request builder and passes the endpoint path as both request arguments. It adds the five session
 * fields (_uid_, _token_, _OS_, _OSV_, _OSInfo_), read from UserSession at call time, then the
 * endpoint's own parameters, and finally calls execute with an adapter. The adapter follows the
 * result shape: SingleAdapter with a _Ret class, ListAdapter with _RetArr, PageAdapter with
 * _RetPageArr. The class holds no state, and the later overloads mirror the parameter-object
 * versions with plain arguments.
 */
package com.britevan.libuser.httpApi;

import com.britevan.buscommon.modelvo.ApiUsersVideoBlackVO;
import com.britevan.buscommon.modelvo.ApiUsersVideoBlackVO_Ret;
import com.britevan.busmsgcenter.model.AppHomeSystemNoticeVO;
import com.britevan.busmsgcenter.model.AppHomeSystemNoticeVO_RetArr;
import com.britevan.busmsgcenter.model.AppSystemNoticeUser;
import com.britevan.busmsgcenter.model.AppSystemNoticeUser_RetArr;
import com.britevan.libbas.model.HttpNone;
import com.britevan.libbas.model.HttpNone_Ret;
import com.britevan.libbas.model.SingleString;
import com.britevan.libbas.model.SingleString_Ret;
import com.britevan.libuser.model.ApiCommentsMsg;
import com.britevan.libuser.model.ApiCommentsMsg_RetPageArr;
import com.britevan.libuser.model.ApiNoRead;
import com.britevan.libuser.model.ApiNoRead_Ret;
import com.britevan.libuser.model_fun.Message_blockOperation;
import com.britevan.libuser.model_fun.Message_clearNoticeMsg;
import com.britevan.libuser.model_fun.Message_getAppSystemNoticeUserList;
import com.britevan.libuser.model_fun.Message_shortVideoCommentsList;
import com.britevan.libuser.model_fun.Message_videoCommentsList;

import base.net.http.client.SingleCallback;
import base.net.http.client.ListCallback;
import base.net.http.client.PageCallback;
import base.net.http.client.SingleAdapter;
import base.net.http.client.ListAdapter;
import base.net.http.client.PageAdapter;
import base.net.http.client.UserSession;

/**
 * 消息中心
 */
public class HttpApiMessage {


	/**
	 * 黑名单 加入/解除 取消
	 */
	public static void blockOperation(Message_blockOperation params, SingleCallback<HttpNone> callback) {
		// Reads type and userId straight off the parameter object, so a null params throws
		// NullPointerException before execute runs. The reply carries no data, hence HttpNone_Ret.
		UserSession.getInstance().request("/api/message/blockOperation", "/api/message/blockOperation")
				.params("_uid_", UserSession.getUid())
				.params("_token_", UserSession.getToken())
				.params("_OS_", UserSession.getOs())
				.params("_OSV_", UserSession.getOsVersion())
				.params("_OSInfo_", UserSession.getOsInfo())
				.params("type", params.type)
				.params("userId", params.userId)
				.execute(new SingleAdapter(callback, HttpNone_Ret.class));
	}


	/**
	 * 删除通知列表某条记录
	 */
	public static void clearNoticeMsg(Message_clearNoticeMsg params, SingleCallback<HttpNone> callback) {
		// Removes one entry identified by the pair objId and type, both sent as given. The
		// plain-argument overload further down issues the identical request.
		UserSession.getInstance().request("/api/message/clearNoticeMsg", "/api/message/clearNoticeMsg")
				.params("_uid_", UserSession.getUid())
				.params("_token_", UserSession.getToken())
				.params("_OS_", UserSession.getOs())
				.params("_OSV_", UserSession.getOsVersion())
				.params("_OSInfo_", UserSession.getOsInfo())
				.params("objId", params.objId)
				.params("type", params.type)
				.execute(new SingleAdapter(callback, HttpNone_Ret.class));
	}


	/**
	 * 删除指定通知（通知ID）
	 */
	public static void delNoticeMsg(long params, SingleCallback<HttpNone> callback) {
		// Unlike clearNoticeMsg, the target is a bare notice id, passed as the long argument and
		// sent under the name noticeId, with no type field.
		UserSession.getInstance().request("/api/message/delNoticeMsg", "/api/message/delNoticeMsg")
				.params("_uid_", UserSession.getUid())
				.params("_token_", UserSession.getToken())
				.params("_OS_", UserSession.getOs())
				.params("_OSV_", UserSession.getOsVersion())
				.params("_OSInfo_", UserSession.getOsInfo())
				.params("noticeId", params)
				.execute(new SingleAdapter(callback, HttpNone_Ret.class));
	}


	/**
	 * 获取全局通知未读信息
	 */
	public static void getAppSystemNoRead(SingleCallback<ApiNoRead> callback) {
		// Sends nothing beyond the session fields, and the unread summary arrives as a single
		// ApiNoRead through ApiNoRead_Ret.
		UserSession.getInstance().request("/api/message/getAppSystemNoRead", "/api/message/getAppSystemNoRead")
				.params("_uid_", UserSession.getUid())
				.params("_token_", UserSession.getToken())
				.params("_OS_", UserSession.getOs())
				.params("_OSV_", UserSession.getOsVersion())
				.params("_OSInfo_", UserSession.getOsInfo())
				.execute(new SingleAdapter(callback, ApiNoRead_Ret.class));
	}


	/**
	 * 获取全局通知列表
	 */
	public static void getAppSystemNoticeList(ListCallback<AppHomeSystemNoticeVO> callback) {
		// Fetches the list in one call: no paging fields are sent, and ListAdapter with the
		// _RetArr class delivers the items to the ListCallback.
		UserSession.getInstance().request("/api/message/getAppSystemNoticeList", "/api/message/getAppSystemNoticeList")
				.params("_uid_", UserSession.getUid())
				.params("_token_", UserSession.getToken())
				.params("_OS_", UserSession.getOs())
				.params("_OSV_", UserSession.getOsVersion())
				.params("_OSInfo_", UserSession.getOsInfo())
				.execute(new ListAdapter(callback, AppHomeSystemNoticeVO_RetArr.class));
	}


	/**
	 * 获取指定全局通知下的用户列表
	 */
	public static void getAppSystemNoticeUserList(Message_getAppSystemNoticeUserList params, ListCallback<AppSystemNoticeUser> callback) {
		// Sends paging fields (pageIndex and pageSize) yet goes through ListAdapter and a
		// ListCallback rather than the PageAdapter path. The field is named pageIndex here, unlike
		// the page field the comment lists send.
		UserSession.getInstance().request("/api/message/getAppSystemNoticeUserList", "/api/message/getAppSystemNoticeUserList")
				.params("_uid_", UserSession.getUid())
				.params("_token_", UserSession.getToken())
				.params("_OS_", UserSession.getOs())
				.params("_OSV_", UserSession.getOsVersion())
				.params("_OSInfo_", UserSession.getOsInfo())
				.params("noticeId", params.noticeId)
				.params("pageIndex", params.pageIndex)
				.params("pageSize", params.pageSize)
				.execute(new ListAdapter(callback, AppSystemNoticeUser_RetArr.class));
	}


	/**
	 * 获取黑名单信息
	 */
	public static void getBlockinfo(long params, SingleCallback<ApiUsersVideoBlackVO> callback) {
		// The long argument is sent as userId, and the reply is read as one ApiUsersVideoBlackVO.
		UserSession.getInstance().request("/api/message/getBlockinfo", "/api/message/getBlockinfo")
				.params("_uid_", UserSession.getUid())
				.params("_token_", UserSession.getToken())
				.params("_OS_", UserSession.getOs())
				.params("_OSV_", UserSession.getOsVersion())
				.params("_OSInfo_", UserSession.getOsInfo())
				.params("userId", params)
				.execute(new SingleAdapter(callback, ApiUsersVideoBlackVO_Ret.class));
	}


	/**
	 * 关键词过滤
	 */
	public static void keywordTransform(String params, SingleCallback<SingleString> callback) {
		// Sends the raw text as content and receives the server's result as a SingleString; no
		// filtering happens in this method.
		UserSession.getInstance().request("/api/message/keywordTransform", "/api/message/keywordTransform")
				.params("_uid_", UserSession.getUid())
				.params("_token_", UserSession.getToken())
				.params("_OS_", UserSession.getOs())
				.params("_OSV_", UserSession.getOsVersion())
				.params("_OSInfo_", UserSession.getOsInfo())
				.params("content", params)
				.execute(new SingleAdapter(callback, SingleString_Ret.class));
	}


	/**
	 * 获取最新的短视频评论通知
	 */
	public static void shortVideoCommentsList(Message_shortVideoCommentsList params, PageCallback<ApiCommentsMsg> callback) {
		// Lives under /api/VideoComment rather than /api/message. For example, page 2 with
		// pageSize 20 sends page=2 and pageSize=20, and PageAdapter with the _RetPageArr class
		// feeds the result to the PageCallback.
		UserSession.getInstance().request("/api/VideoComment/shortVideoCommentsList", "/api/VideoComment/shortVideoCommentsList")
				.params("_uid_", UserSession.getUid())
				.params("_token_", UserSession.getToken())
				.params("_OS_", UserSession.getOs())
				.params("_OSV_", UserSession.getOsVersion())
				.params("_OSInfo_", UserSession.getOsInfo())
				.params("page", params.page)
				.params("pageSize", params.pageSize)
				.execute(new PageAdapter(callback, ApiCommentsMsg_RetPageArr.class));
	}


	/**
	 * 获取最新的视频评论通知
	 */
	public static void videoCommentsList(Message_videoCommentsList params, PageCallback<ApiCommentsMsg> callback) {
		// Same shape and parameters as shortVideoCommentsList, differing only in the endpoint
		// path; keep the two in step when paging fields change.
		UserSession.getInstance().request("/api/VideoComment/videoCommentsList", "/api/VideoComment/videoCommentsList")
				.params("_uid_", UserSession.getUid())
				.params("_token_", UserSession.getToken())
				.params("_OS_", UserSession.getOs())
				.params("_OSV_", UserSession.getOsVersion())
				.params("_OSInfo_", UserSession.getOsInfo())
				.params("page", params.page)
				.params("pageSize", params.pageSize)
				.execute(new PageAdapter(callback, ApiCommentsMsg_RetPageArr.class));
	}


	/**
	 * 便捷使用
	 * 黑名单 加入/解除 取消
	 */
	public static void blockOperation(int type, long userId, SingleCallback<HttpNone> callback) {
		// Convenience form of blockOperation: type and userId come as arguments instead of a
		// Message_blockOperation and produce the same request. For example, type 1 and userId 42
		// send type=1 and userId=42.
		UserSession.getInstance().request("/api/message/blockOperation", "/api/message/blockOperation")
				.params("_uid_", UserSession.getUid())
				.params("_token_", UserSession.getToken())
				.params("_OS_", UserSession.getOs())
				.params("_OSV_", UserSession.getOsVersion())
				.params("_OSInfo_", UserSession.getOsInfo())
				.params("type", type)
				.params("userId", userId)
				.execute(new SingleAdapter(callback, HttpNone_Ret.class));
	}




	/**
	 * 便捷使用
	 * 删除通知列表某条记录
	 */
	public static void clearNoticeMsg(long objId, int type, SingleCallback<HttpNone> callback) {
		// The argument order is objId then type. Because an int widens to long, swapping the two
		// arguments still compiles when objId fits in an int, so check call sites.
		UserSession.getInstance().request("/api/message/clearNoticeMsg", "/api/message/clearNoticeMsg")
				.params("_uid_", UserSession.getUid())
				.params("_token_", UserSession.getToken())
				.params("_OS_", UserSession.getOs())
				.params("_OSV_", UserSession.getOsVersion())
				.params("_OSInfo_", UserSession.getOsInfo())
				.params("objId", objId)
				.params("type", type)
				.execute(new SingleAdapter(callback, HttpNone_Ret.class));
	}




	/**
	 * 便捷使用
	 * 获取最新的短视频评论通知
	 */
	public static void shortVideoCommentsList(int page, int pageSize, PageCallback<ApiCommentsMsg> callback) {
		// Plain-argument twin of the parameter-object shortVideoCommentsList. page and pageSize
		// get no range check here and pass to the server unchanged.
		UserSession.getInstance().request("/api/VideoComment/shortVideoCommentsList", "/api/VideoComment/shortVideoCommentsList")
				.params("_uid_", UserSession.getUid())
				.params("_token_", UserSession.getToken())
				.params("_OS_", UserSession.getOs())
				.params("_OSV_", UserSession.getOsVersion())
				.params("_OSInfo_", UserSession.getOsInfo())
				.params("page", page)
				.params("pageSize", pageSize)
				.execute(new PageAdapter(callback, ApiCommentsMsg_RetPageArr.class));
	}




	/**
	 * 便捷使用
	 * 获取最新的视频评论通知
	 */
	public static void videoCommentsList(int page, int pageSize, PageCallback<ApiCommentsMsg> callback) {
		// Plain-argument twin of videoCommentsList; a change to field names must be made in both
		// overloads, since each builds its request on its own.
		UserSession.getInstance().request("/api/VideoComment/videoCommentsList", "/api/VideoComment/videoCommentsList")
				.params("_uid_", UserSession.getUid())
				.params("_token_", UserSession.getToken())
				.params("_OS_", UserSession.getOs())
				.params("_OSV_", UserSession.getOsVersion())
				.params("_OSInfo_", UserSession.getOsInfo())
				.params("page", page)
				.params("pageSize", pageSize)
				.execute(new PageAdapter(callback, ApiCommentsMsg_RetPageArr.class));
	}




	/**
	 * 便捷使用
	 * 获取指定全局通知下的用户列表
	 */
	public static void getAppSystemNoticeUserList(int noticeId, int pageIndex, int pageSize, ListCallback<AppSystemNoticeUser> callback) {
		// noticeId is an int here and goes out under the same name as in the parameter-object
		// overload. pageIndex and pageSize are forwarded unchanged through the same ListAdapter
		// path.
		UserSession.getInstance().request("/api/message/getAppSystemNoticeUserList", "/api/message/getAppSystemNoticeUserList")
				.params("_uid_", UserSession.getUid())
				.params("_token_", UserSession.getToken())
				.params("_OS_", UserSession.getOs())
				.params("_OSV_", UserSession.getOsVersion())
				.params("_OSInfo_", UserSession.getOsInfo())
				.params("noticeId", noticeId)
				.params("pageIndex", pageIndex)
				.params("pageSize", pageSize)
				.execute(new ListAdapter(callback, AppSystemNoticeUser_RetArr.class));
	}
}
