/*
 * Plain holder for a user returned by the login interface, with a getter and a setter for each
 * field, filled in field by field after the reply is read.
 */
package cn.veltelix.xmt.dbwnews.pactivity;

/**
 * 登录接口返回的用户：userid、nickname、headimage、state（未读到时为 0，即登录失败）
 */
public class UserUtil {
	private String id;
	private String nickname;
	private String headimage;
	private int state = 0;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadimage() {
		return headimage;
	}

	public void setHeadimage(String headimage) {
		this.headimage = headimage;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
