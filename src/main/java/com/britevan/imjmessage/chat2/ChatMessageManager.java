package com.britevan.imjmessage.chat2;

import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.britevan.imjmessage.bean.MsgExtraInfoBean;
import com.britevan.util.utils.ContextUtils;
import com.wengying666.imsocket.ImConnection;
import com.wengying666.imsocket.model.ImMessage;

/**
 * Keeps what the app notes beside each message (played, opened, voice review state) in the app's
 * own storage, and hands failed messages back to the IM connection.
 */
public class ChatMessageManager {

    private static final ChatMessageManager INSTANCE = new ChatMessageManager();

    public static ChatMessageManager getInstance() {
        return INSTANCE;
    }

    /**
     * A message with nothing saved gets a fresh bean.
     */
    public MsgExtraInfoBean getExtraInfo(ImMessage message) {
        String saved = storage().getString(String.valueOf(message.msgCId), null);
        return saved == null ? new MsgExtraInfoBean() : JSON.parseObject(saved, MsgExtraInfoBean.class);
    }

    public void saveExtraInfo(long msgCId, ImMessage message, MsgExtraInfoBean extraInfo) {
        storage().edit().putString(String.valueOf(msgCId), JSON.toJSONString(extraInfo)).apply();
    }

    public void resendMessage(ImMessage message) {
        ImConnection.getInstance().sendMessage(message);
    }

    private SharedPreferences storage() {
        return ContextUtils.getContext().getSharedPreferences("chat_message_extra_info", 0);
    }
}
