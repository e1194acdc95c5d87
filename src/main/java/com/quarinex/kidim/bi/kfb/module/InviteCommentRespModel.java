/*
 * Adds nothing to ChatBaseResponse; only the inherited fields are carried.
 */
package com.quarinex.kidim.bi.kfb.module;

import com.quarinex.kidim.model.base.ChatBaseResponse;

public class InviteCommentRespModel extends ChatBaseResponse{

}
