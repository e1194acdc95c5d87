/*
 * Holds a second session list with the same shape, content.result.rows of ChatKfSessionMsg. The
 * nesting classes are separate types from those in ChatListResponse, so the two responses cannot
 * be handed to the same code.
 */
package com.quarinex.kidim.bi.kfb.module;

import com.quarinex.kidim.model.base.ChatBaseResponse;

import java.util.List;

public class ChatWillListResponse extends ChatBaseResponse {
    private ContentObj content;

	public ContentObj getContent() {
		return content;
	}

	public void setContent(ContentObj content) {
		this.content = content;
	}
	
	public static class ContentObj {
		private ResultObj result;

		public ResultObj getResult() {
			return result;
		}

		public void setResult(ResultObj result) {
			this.result = result;
		}
	}
	
	public static class ResultObj {
		List<ChatKfSessionMsg> rows;

		public List<ChatKfSessionMsg> getRows() {
			return rows;
		}

		public void setRows(List<ChatKfSessionMsg> rows) {
			this.rows = rows;
		}
	}
	
}
