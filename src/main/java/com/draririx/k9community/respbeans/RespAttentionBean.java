/*
 * Holds a parsed response: a success flag, a code, a message, and a list of Content entries. Each
 * entry describes a member by id, nickname, icon, signature, relation, mutual and flag values. All
 * members are plain getters and setters with no checks or logic.
 */
package com.draririx.k9community.respbeans;

import java.util.List;

public class RespAttentionBean {

	private boolean success;
    private int code;
    private String message;
    private List<Content> content;

    public void setSuccess(boolean success) {
        this.success = success;
    }
    /**
     * The boolean getter uses the get prefix, while Content's boolean getter uses is.
     */
    public boolean getSuccess() {
        return success;
    }

    public void setCode(int code) {
        this.code = code;
    }
    public int getCode() {
        return code;
    }

	public void setMessage(String message) {
        this.message = message;
    }

	public String getMessage() {
        return message;
    }

	public void setContent(List<Content> content) {
		this.content = content;
	}

	public List<Content> getContent() {
		return content;
	}

	/**
	 * Content is a non-static inner class, so each instance is bound to an enclosing
	 * RespAttentionBean.
	 */
	public class Content{
		private int memberId;
		private String nickName;
		private String memberIcon;
		private String signature;
		/**
		 * The relation and mutual values are stored exactly as given, with no range enforced.
		 */
		private int relation;
		private int mutual;
		private boolean flag;

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}
		public String getNickName() {
			return nickName;
		}

		public void setMemberId(int memberId) {
			this.memberId = memberId;
		}
		public int getMemberId() {
			return memberId;
		}

		public void setMemberIcon(String memberIcon) {
			this.memberIcon = memberIcon;
		}
		public String getMemberIcon() {
			return memberIcon;
		}

		public void setSignature(String signature) {
			this.signature = signature;
		}
		public String getSignature() {
			return signature;
		}

		public void setRelation(int relation) {
			this.relation = relation;
		}
		public int getRelation() {
			return relation;
		}

		public int getMutual() {
			return mutual;
		}

		public void setMutual(int mutual) {
			this.mutual = mutual;
		}

		public boolean isFlag() {
			return flag;
		}

		public void setFlag(boolean flag) {
			this.flag = flag;
		}
	}
}
