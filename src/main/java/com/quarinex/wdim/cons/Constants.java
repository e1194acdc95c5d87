/*
 * Groups the integer codes for consult and expert states with the endpoint addresses used for the
 * user, consult-status, order, follow-up and close requests.
 */
package com.quarinex.wdim.cons;

public class Constants {

    /**
     * Consult lifecycle codes run 0 to 5 with no gaps.
     */
    public interface CONSULT_STATUS {

        int ORADERABLE = 0; //  可下单

        int CONSULTABLE = 1; // 可咨询

        int QUEUING = 2;    // 排队中

        int CONSULTING = 3; // 咨询中

        int GO_ON_CONSULT = 4; // 追问

        int CONSTULT_COLSE = 5;// 咨询结束

    }

    /**
     * Expert availability codes; 1 and 2 are the only values defined, and 0 is not used.
     */
    public interface EXPERT_STATUS {

        int ON_LINE = 1;

        int OFF_LINE = 2;
    }

    /**
     * The user-detail endpoint sits on a different host from the four consult endpoints.
     */
    public interface URL {
        String USR_DETAIL = "https://appdyn.babyshop.example/app/v1/users/userInfo";
        String CONSULT_STATUS = "https://expert.babyshop.example/app/v1/consult/info";
        String CREATE_ORDER = "https://expert.babyshop.example/app/v1/order/create";
        String GO_ON_CONSULT = "https://expert.babyshop.example/app/v1/consult/additionalAsk";
        String CLOSE_CONSULT = "https://expert.babyshop.example/app/v1/converse/finish";

    }

}
