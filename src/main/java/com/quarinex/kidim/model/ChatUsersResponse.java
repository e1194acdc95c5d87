/*
 * Response whose users sit two levels deep, reached as getContent().getResult().getUsers(). Status
 * fields come from ChatBaseResponse.
 */
package com.quarinex.kidim.model;

import com.quarinex.kidim.db.manager.Vcard;
import com.quarinex.kidim.model.base.ChatBaseResponse;

import java.util.List;

public class ChatUsersResponse extends ChatBaseResponse {

    private ContentObj content;
    public ContentObj getContent() {
        return content;
    }
    public void setContent(ContentObj content) {
        this.content = content;
    }
    /**
     * Static nested classes, so they can be created without an outer response instance. Any level
     * may be null when absent.
     */
    public static class ContentObj{
        private ResultObj result;

        public ResultObj getResult() {
            return result;
        }

        public void setResult(ResultObj result) {
            this.result = result;
        }
    }

    public static class ResultObj{
        private List<Vcard> users;

        public List<Vcard> getUsers() {
            return users;
        }

        public void setUsers(List<Vcard> users) {
            this.users = users;
        }
    }
}
