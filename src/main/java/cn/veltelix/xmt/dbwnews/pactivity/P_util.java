package cn.veltelix.xmt.dbwnews.pactivity;

/**
 * 登录用户的信息：畅言 sign、头像地址、昵称，以及登录平台（1新浪 2QQ 3本站 4搜狐）
 */
public class P_util {
	private String ids;// 畅言 sign
	private String imgs;// 头像地址
	private String nickname;// 昵称
	private int id;// 登录平台

	public void setIds(String ids) {
		this.ids = ids;
	}

	public void setImgs(String imgs) {
		this.imgs = imgs;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
