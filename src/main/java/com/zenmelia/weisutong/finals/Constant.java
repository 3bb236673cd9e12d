/*
 * Shared string constants: fixed username keys for the new-friends, group, chat room and robot
 * entries, an account-removed flag, and message attribute names marking voice calls, video calls
 * and the robot message type.
 */
package com.zenmelia.weisutong.finals;

public class Constant {
    
    
    /** 新的朋友 */
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    /** 群聊 */
    public static final String GROUP_USERNAME = "item_groups";
    /** 聊天室 */
    public static final String CHAT_ROOM = "item_chatroom";
    /** 机器人 */
    public static final String CHAT_ROBOT = "item_robots";
    
    /** 账号在别处登录 */
    public static final String ACCOUNT_REMOVED = "account_removed";
    /**
     * 语音通话
     */
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";

    /**
     * 视频通话
     */
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
    
    
    /**
    * 机器人消息类型
    */
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
    

}
