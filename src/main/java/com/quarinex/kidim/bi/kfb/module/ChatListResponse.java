/*
 * A response whose session list is nested as content.result.rows, each row a ChatKfSessionMsg. A
 * caller reaches it through getContent().getResult().getRows(), and any level stays null if the
 * parsed data did not set it.
 */
package com.quarinex.kidim.bi.kfb.module;

import com.quarinex.kidim.model.base.ChatBaseResponse;

import java.util.List;

public class ChatListResponse extends ChatBaseResponse {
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
