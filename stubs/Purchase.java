/**
 * Stand-in for the phone's billing service, which is not rebuilt here: every request is answered
 * unpaid. GameState sends one request per message of a purchase.
 */
public class Purchase {

    /** 发送一条计费请求；此替身总是回答未付费 */
    public boolean pay(int type) {
        return false;
    }
}
