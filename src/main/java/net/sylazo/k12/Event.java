/*
 * Groups small event classes whose type alone names what happened, such as a home refresh or a
 * bound bank card; only updateMessageRead and NotifyCropCardFileChanged carry data, set once
 * through their constructors and read through public fields.
 */
package net.sylazo.k12;

/**
 * 事件
 */
public class Event {

    /**
     * 通知刷新首页
     */
    public static class RefreshHome {
    }

    /**
     * 更新心跳提示
     */
    public static class updateMessageRead {
        /**
         * Read state sent along with the message update event.
         */
        public boolean isRead;

        public updateMessageRead(boolean isRead) {
            this.isRead = isRead;
        }
    }

    /**
     * 更新我的页面的UI
     */
    public static class upDataMineBean {
    }


    /**
     * 消息心跳提示
     */
    public static class messageUpdata {
    }


    /**
     * 认证返回息
     */
    public static class identityAuthenticationfinsh {
    }

    /**
     * 佣金提现完成
     */
    public static class updateCommissionWithdrawalAmount {

    }

    /**
     * 绑定银行卡
     */
    public static class NotifyBindCardSuccess {
    }

    /**
     * 发送修改图片事件
     */
    public static class NotifyCropCardFileChanged {
        public int eventType;
        public String filePath;

        public NotifyCropCardFileChanged(int eventType, String filePath) {
            this.eventType = eventType;
            this.filePath = filePath;
        }
    }
}
