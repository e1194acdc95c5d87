/*
 * Notice kinds are stored as numeric text, such as "6" or "21", and not as ints. The interface
 * also holds seven template identifier strings and a named fallback for notices whose view is not
 * supported.
 */
package com.quarinex.kidim.msg.constants;

public interface NoticeMsgType {

	String NOTICE_SERVICE = "1";

	String SELECT_ACTIVITY = "2";

	String BBS_MSG = "6";

	String KTALK_RESPONSE = "10"; // 严选点评 t10

	String ADVICE_RESPONSE = "11"; // 严选建议 t11

	String CHILD_ENCYCLOPEDIA = "21"; // 童百科

	String TEMPLATE_NOT_SUPPORT = "notice_not_support_view";
	String TEMPLATE_1 = "a7088d5a-6e24-4e8c-907c-8c5b1fa2af5e";
	String TEMPLATE_2 = "e17a0df6-0459-40b0-ad38-90e2ab91d6b0";
	String TEMPLATE_3 = "0952551d-eba1-46b2-8b88-e0d9a9a37221";
	String TEMPLATE_4 = "8458c34f-3734-46e4-9187-94a0663de5f3";
	String TEMPLATE_5 = "927b5f9a-70bd-4901-b4e9-c7b87d295f76";
	String TEMPLATE_6 = "81b20399-09de-4c37-b60d-1ef3d50aba1f";
	String TEMPLATE_7 = "eeb9ad87-a129-482a-bd8a-e8ca7359dde2";

}
