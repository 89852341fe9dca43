/*
 * Holds a user's profile, balances and role codes, and works out display values from those codes.
 * Most members are plain getters and setters. Several readers map an int code to a result:
 * business status from bid, an agent label and icon resource from is_agent, yes/no checks from
 * is_agent, is_team_agent, is_dis_user, is_dis_team_user and is_staff, and labels for sex and
 * real-name status. These readers use the current field values on each call, so their results
 * change as soon as the matching setter is called.
 */
package com.tallarix.eepcshopmang.model;

import com.tallarix.eepcshopmang.R;

public class UserInfo {

	private int id;
	private String nick;
	private String head;
	private String phone;
	/**
	 * Stored and returned exactly as given; this class applies no hashing or masking to it.
	 */
	private String pass;
	private int sex;
	private String yunjinbi;
	private String yundou;
	/**
	 * balance, fenrun and yongjin are ints while the other amount fields are Strings, so these
	 * three can hold whole numbers only.
	 */
	private int balance;
	private int fenrun;
	private int yongjin;
	private String recommend;
	private String superior;
	private String platform;
	private String lock_bid;
	private String lgtime;
	/**
	 * The getter does not return the stored value as set, because getIs_business recomputes it
	 * from bid on every read.
	 */
	private int is_business;
	private String firstshop;
	private int is_agent;
	private int is_dis_user;
	private int is_team_agent;
	private int business_examine;
	private int is_dis_team_user;
	private String golden_bean;
	private String golden_coin;
	private String money;
	private String share_goods_dis;
	private String share_business_dis;
	private int realname_auth;
	private int is_staff;

	/**
	 * Besides having its own getter, bid controls getIs_business: any nonzero value makes the user
	 * count as a business.
	 */
	private int bid;
	/**
	 * No other method reads this flag, so getIsSetPaypass returns it exactly as set, and it is 0
	 * until set.
	 */
	private int isSetPaypass;
	public void setId(int id) {
		this.id = id;
	}

	public int getRealname_auth() {
		return realname_auth;
	}

	public void setRealname_auth(int realname_auth) {
		this.realname_auth = realname_auth;
	}

	public int getId() {
		return id;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getNick() {
		return nick;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getHead() {
		return head;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone() {
		return phone;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public String getPass() {
		return pass;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getSex() {
		return sex;
	}

	/**
	 * Only sex 1 gives 男; every other value, including the default 0, gives 女.
	 */
	public String getSexName() {
		return sex == 1 ? "男" : "女";
	}

	public void setYunjinbi(String yunjinbi) {
		this.yunjinbi = yunjinbi;
	}

	public String getYunjinbi() {
		return yunjinbi;
	}

	public void setYundou(String yundou) {
		this.yundou = yundou;
	}

	public String getYundou() {
		return yundou;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

	public int getBalance() {
		return balance;
	}

	public void setFenrun(int fenrun) {
		this.fenrun = fenrun;
	}

	public int getFenrun() {
		return fenrun;
	}

	public void setYongjin(int yongjin) {
		this.yongjin = yongjin;
	}

	public int getYongjin() {
		return yongjin;
	}

	public String getRecommend() {
		return recommend;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}

	public String getSuperior() {
		return superior;
	}

	public void setSuperior(String superior) {
		this.superior = superior;
	}

	public String getFirstshop() {
		return firstshop;
	}

	public void setFirstshop(String firstshop) {
		this.firstshop = firstshop;
	}

	public String getLock_bid() {
		return lock_bid;
	}

	public void setLock_bid(String lock_bid) {
		this.lock_bid = lock_bid;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public int getIs_business() {
		// Overwrites is_business from bid before returning it, so a value passed to setIs_business
		// is lost on the next read. For example, bid 5 gives 1 and bid 0 gives 0.
		is_business = bid != 0 ? 1 : 0;
		return is_business;
	}

	public void setIs_business(int is_business) {
		this.is_business = is_business;
	}

	public int getIs_agent() {
		return is_agent;
	}

	public boolean isAgent() {
		// Accepts exactly the four codes 10, 20, 30 and 31 that getAgentName labels; any other
		// value, including 0, means not an agent.
		return is_agent == 10 || is_agent == 20 || is_agent == 30 || is_agent==31;
	}

	public String getAgentName() {
		// Starts empty, so codes outside 10, 20, 30 and 31 return an empty string rather than
		// null.
		String agent = "";
		if (is_agent == 10) {
			agent = "(省代)";
		} else if (is_agent == 20) {
			agent = "(市代)";
		} else if (is_agent == 30) {
			agent = "(区代)";
		} else if (is_agent == 31) {
			agent = "(区行代)";
		}
		return agent;
	}

	public int getAgentIcon() {
		// Starts from ic_agent_3, so any code outside the four known ones gets the same icon as
		// 31; call isAgent first if non-agents must look different.
		int iconId= R.mipmap.ic_agent_3;
		if (is_agent == 10) {
			iconId =R.mipmap.ic_agent_0 ;
		} else if (is_agent == 20) {
			iconId=R.mipmap.ic_agent_1;
		} else if (is_agent == 30) {
			iconId = R.mipmap.ic_agent_2;
		} else if (is_agent == 31) {
			iconId= R.mipmap.ic_agent_3;
		}
		return iconId;
	}

	public boolean isPromoter(){
		// True only when is_dis_user is exactly 1; any other value, such as 2, gives false.
		return is_dis_user==1;
	}

	public void setIs_agent(int is_agent) {
		this.is_agent = is_agent;
	}

	public int getIs_dis_user() {
		return is_dis_user;
	}

	public void setIs_dis_user(int is_dis_user) {
		this.is_dis_user = is_dis_user;
	}

	public boolean isTeam(){
		// Uses the same four codes as isAgent, but checks is_team_agent.
		return is_team_agent == 10 || is_team_agent == 20 || is_team_agent == 30 || is_team_agent == 31;
	}
	public boolean isTeamPromoter(){
		return is_dis_team_user == 1;
	}


	public int getIs_dis_team_user() {
		return is_dis_team_user;
	}

	public void setIs_dis_team_user(int is_dis_team_user) {
		this.is_dis_team_user = is_dis_team_user;
	}

	public int getIs_team_agent() {
		return is_team_agent;
	}

	public void setIs_team_agent(int is_team_agent) {
		this.is_team_agent = is_team_agent;
	}

	public String getLgtime() {
		return lgtime;
	}

	public void setLgtime(String lgtime) {
		this.lgtime = lgtime;
	}

	public String getGolden_bean() {
		return golden_bean;
	}

	public void setGolden_bean(String golden_bean) {
		this.golden_bean = golden_bean;
	}

	public String getGolden_coin() {
		return golden_coin;
	}

	public void setGolden_coin(String golden_coin) {
		this.golden_coin = golden_coin;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getShare_goods_dis() {
		return share_goods_dis;
	}

	public void setShare_goods_dis(String share_goods_dis) {
		this.share_goods_dis = share_goods_dis;
	}

	public String getShare_business_dis() {
		return share_business_dis;
	}

	public void setShare_business_dis(String share_business_dis) {
		this.share_business_dis = share_business_dis;
	}

	public int getIsSetPaypass() {
		return isSetPaypass;
	}

	public void setIsSetPaypass(int isSetPaypass) {
		this.isSetPaypass = isSetPaypass;
	}
	public int getBid() {
		return bid;
	}

	public void setBid(int bid) {
		this.bid = bid;
	}

	public int getBusiness_examine() {
		return business_examine;
	}

	public void setBusiness_examine(int business_examine) {
		this.business_examine = business_examine;
	}

	public String getRealAuthStatusName(){
		// Codes 0 to 3 each map to their own label. Any other value, such as -1 or 4, falls
		// through to the else branch and gets the same label as 0.
		String name = "";
		if(realname_auth == 0){
			name = "未实名";
		}else if(realname_auth == 1){
			name = "待审核";
		}else if(realname_auth == 2){
			name = "已审核";
		}else if(realname_auth == 3){
			name = "审核失败";
		}else {
			name = "未实名";
		}
		return name;
	}

	public int getIs_staff() {
		return is_staff;
	}

	public boolean isStaff(){
		// True only when is_staff is exactly 1.
		return is_staff==1;
	}

	public void setIs_staff(int is_staff) {
		this.is_staff = is_staff;
	}
}
