/*
 * Every public method builds a UserServiceReturnObject and runs parameterized SQL through the
 * DatabaseMgr singleton. It turns any failure into a code: each check throws an Exception whose
 * message is a six-digit code string, and the shared catch passes that message to
 * ErrorProcess.execute and stores the result as the reply code. register and setReceiveInfo open
 * their own Connection, turn off auto-commit for their writes and commit. On failure they roll
 * back, and either way they close the connection in finally. GlobalCache holds a UserDataObject
 * per account under USER_DATA, filled at login and refreshed by setUserData, and sendAuthCode puts
 * the latest code for each mobile under USER_MOBILE_AUTHCODE.
 */
package com.mivabex.service.user;

import com.mivabex.common.GlobalCache;
import com.mivabex.db.DatabaseMgr;
import com.mivabex.service.system.SystemType;
import com.mivabex.service.system.entity.SystemTypeObject;
import com.mivabex.service.user.entity.UserAccountObject;
import com.mivabex.service.user.entity.UserDataObject;
import com.mivabex.service.user.entity.UserProfilesObject;
import com.mivabex.service.user.entity.UserReceiveInfoObject;
import com.mivabex.service.user.entity.UserServiceReturnObject;
import com.mivabex.utility.ErrorProcess;
import com.mivabex.utility.ToolsUtil;

import data.DataRow;
import data.DataTable;

import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.UUID;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Accounts, passwords, mobiles, user data, body profiles and receive addresses. Passwords are kept
 * as the client sends them (already hashed).
 */
public class UserService {
	private static final Log logger = LogFactory.getLog(UserService.class);

	/**
	 * One shared SecureRandom draws every six-digit code in sendAuthCode.
	 */
	private static final SecureRandom random = new SecureRandom();

	/**
	 * 用户名注册
	 */
	public UserServiceReturnObject registerByUsername(String userId, String password, String userType) {
		// A null mobile is passed, so the new row's mobile column is given null and the account
		// starts with no bound mobile.
		return register(userId, null, password, userType);
	}

	/**
	 * 手机号码注册，手机号码同时作为用户名
	 */
	public UserServiceReturnObject registerByMobile(String mobile, String authCode, String password, String userType) {
		// The code is checked before any database work. On failure this returns 100106 directly,
		// without the catch path, so nothing is logged.
		if (!ToolsUtil.authMobileCode(mobile, authCode)) {
			UserServiceReturnObject usro = new UserServiceReturnObject();
			usro.setCode("100106");
			return usro;
		}
		// The mobile goes in as both userId and mobile, so login matches it through either column.
		return register(mobile, mobile, password, userType);
	}

	/**
	 * Opens the account and, in the same transaction, its zero rows of the three funds tables.
	 */
	private UserServiceReturnObject register(String userId, String mobile, String password, String userType) {
		UserServiceReturnObject usro = new UserServiceReturnObject();
		Connection conn = DatabaseMgr.getInstance().getConnection();
		try {
			// A null userId or password fails here with a NullPointerException, which the catch
			// handles like any other failure.
			if (userId.isEmpty() || password.isEmpty()) {
				throw new Exception("100111");
			}
			// 用户名或手机号码已被注册
			String sql = "select account from heso_account where user_id = ? or mobile = ?";
			ArrayList<Object> argsList = new ArrayList<Object>();
			argsList.add(userId);
			// userId is bound to both placeholders, so a new name clashes with an existing user_id
			// or with another account's mobile. For example, registering a name equal to someone's
			// bound mobile gives 100101.
			argsList.add(userId);
			// This check runs on conn while auto-commit is still on, before the transaction
			// starts.
			if (DatabaseMgr.getInstance().execSqlTrans(sql, argsList, conn).getRows().size() > 0) {
				throw new Exception("100101");
			}
			String account = DatabaseMgr.getInstance().getSequence("seq_account", "16");
			// An empty sequence value stops registration with 100110 before any insert.
			if (account.isEmpty()) {
				throw new Exception("100110");
			}

			// Auto-commit goes off only here, so the account insert and the three funds inserts
			// either all commit together or are all undone by the rollback in the catch.
			conn.setAutoCommit(false);
			sql = "insert into heso_account (account, user_id, password, user_type, mobile) values (?,?,?,?,?)";
			argsList.clear();
			argsList.add(account);
			argsList.add(userId);
			argsList.add(password);
			argsList.add(userType);
			argsList.add(mobile);
			DatabaseMgr.getInstance().execNonSqlTrans(sql, argsList, conn);
			// The list is cut down to just the account, which serves as the sole argument for each
			// of the three inserts below.
			argsList.clear();
			argsList.add(account);
			// The table name is concatenated from this fixed array literal, so no caller input
			// reaches the SQL text.
			for (String table : new String[] { "heso_currency", "heso_inner_coin", "heso_bonus_point" }) {
				DatabaseMgr.getInstance().execNonSqlTrans("insert into " + table + " (account) values (?)", argsList, conn);
			}
			conn.commit();
			// The account is set only after commit, so a failed registration returns no account.
			usro.setAccount(account);
		} catch (Exception e) {
			usro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			logger.error(e.getMessage());
			e.printStackTrace();
			// Undoes whichever inserts already ran in this transaction.
			rollback(conn);
		} finally {
			close(conn);
		}
		return usro;
	}

	/**
	 * 用户登录：用户名或绑定手机号码登录，成功时生成新token，并缓存用户资料
	 */
	public UserServiceReturnObject login(String userId, String password, String userType, String ip) {
		UserServiceReturnObject usro = new UserServiceReturnObject();
		try {
			// The same userId is tried against user_id and mobile. The password is compared
			// exactly as stored, and user_type must match as well.
			String sql = "select * from heso_account where (user_id = ? or mobile = ?) and password = ? and user_type = ?";
			ArrayList<Object> argsList = new ArrayList<Object>();
			argsList.add(userId);
			argsList.add(userId);
			argsList.add(password);
			argsList.add(userType);
			DataTable dt = DatabaseMgr.getInstance().execSql(sql, argsList);
			if (dt.getRows().size() == 0) {
				// An unknown user, a wrong password and a wrong user type all give the same
				// 100104.
				throw new Exception("100104");
			}
			// If several rows match, only the first is used.
			DataRow dr = dt.getRows().get(0);
			String account = dr.getString("account");
			// A fresh random UUID each time replaces the stored token, so a previously issued
			// token no longer matches the row.
			String token = UUID.randomUUID().toString();

			sql = "update heso_account set token = ?, login_ip = ?, login_time = now() where account = ?";
			argsList.clear();
			argsList.add(token);
			argsList.add(ip);
			argsList.add(account);
			// The row count of this update is not checked.
			DatabaseMgr.getInstance().execNonSql(sql, argsList);

			// The cache entry comes from the row read above. toUserData copies no token or login
			// columns, so this update does not make the entry stale.
			GlobalCache.getInstance().setValue(GlobalCache.USER_DATA, account, toUserData(dr));
			usro.setAccount(account);
			usro.setToken(token);
		} catch (Exception e) {
			usro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			logger.error(e.getMessage());
			e.printStackTrace();
		}
		return usro;
	}

	/**
	 * 获取帐号下现金、乐币、积分的余额及冻结金额
	 */
	public UserServiceReturnObject getAccountData(String account) {
		UserServiceReturnObject usro = new UserServiceReturnObject();
		try {
			// The three funds tables are joined on account, so a row comes back only when the
			// account has an entry in all three; otherwise the result is 101100.
			String sql = "select c.balance currency_balance, c.freeze currency_freeze, i.balance coin_balance, i.freeze coin_freeze,"
					+ " b.balance bonus_balance, b.freeze bonus_freeze"
					+ " from heso_currency c, heso_inner_coin i, heso_bonus_point b"
					+ " where c.account = ? and i.account = c.account and b.account = c.account";
			ArrayList<Object> argsList = new ArrayList<Object>();
			argsList.add(account);
			DataTable dt = DatabaseMgr.getInstance().execSql(sql, argsList);
			if (dt.getRows().size() == 0) {
				throw new Exception("101100");
			}
			DataRow dr = dt.getRows().get(0);
			UserAccountObject uao = new UserAccountObject();
			// Balances and frozen amounts are passed on as strings, exactly as DataRow returns
			// them, with no numeric conversion.
			uao.setCurrency_balance(dr.getString("currency_balance"));
			uao.setCurrency_freeze(dr.getString("currency_freeze"));
			uao.setCoin_balance(dr.getString("coin_balance"));
			uao.setCoin_freeze(dr.getString("coin_freeze"));
			uao.setBonus_balance(dr.getString("bonus_balance"));
			uao.setBonus_freeze(dr.getString("bonus_freeze"));
			usro.setUao(uao);
		} catch (Exception e) {
			usro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			logger.error(e.getMessage());
			e.printStackTrace();
		}
		return usro;
	}

	/**
	 * 修改登录密码，原密码须正确
	 */
	public UserServiceReturnObject changePassword(String account, String oldPassword, String newPassword) {
		UserServiceReturnObject usro = new UserServiceReturnObject();
		try {
			// The old password sits in the where clause, so a wrong old password or an unknown
			// account both update zero rows and give 100104, the same code as a failed login.
			String sql = "update heso_account set password = ? where account = ? and password = ?";
			ArrayList<Object> argsList = new ArrayList<Object>();
			argsList.add(newPassword);
			argsList.add(account);
			argsList.add(oldPassword);
			if (DatabaseMgr.getInstance().execNonSql(sql, argsList) <= 0) {
				throw new Exception("100104");
			}
		} catch (Exception e) {
			usro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			logger.error(e.getMessage());
			e.printStackTrace();
		}
		return usro;
	}

	/**
	 * 通过绑定手机取回密码：pwdType 1 登录密码，2 支付密码
	 */
	public UserServiceReturnObject changePassword(String userId, String mobile, String authCode, String newPassword, Integer pwdType) {
		UserServiceReturnObject usro = new UserServiceReturnObject();
		try {
			// This overload finds the account by user_id rather than by account.
			String sql = "select mobile from heso_account where user_id = ?";
			ArrayList<Object> argsList = new ArrayList<Object>();
			argsList.add(userId);
			// Every mobile and code check throws before any write happens.
			checkBoundMobile(DatabaseMgr.getInstance().execSql(sql, argsList), mobile, authCode);

			// pwdType picks the column: 1 gives password, 2 gives pay_password, and any other
			// value gives 100114. A null pwdType fails with a NullPointerException when it is
			// unboxed.
			String column = pwdType == 1 ? "password" : pwdType == 2 ? "pay_password" : null;
			if (column == null) {
				throw new Exception("100114");
			}
			// The concatenated column can only be one of the two literals chosen above.
			sql = "update heso_account set " + column + " = ? where user_id = ?";
			argsList.clear();
			argsList.add(newPassword);
			argsList.add(userId);
			if (DatabaseMgr.getInstance().execNonSql(sql, argsList) <= 0) {
				throw new Exception("100114");
			}
		} catch (Exception e) {
			usro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			logger.error(e.getMessage());
			e.printStackTrace();
		}
		return usro;
	}

	/**
	 * 设置支付密码，须验证绑定手机
	 */
	public UserServiceReturnObject addPayPassword(String account, String payPassword, String authCode, String mobile) {
		UserServiceReturnObject usro = new UserServiceReturnObject();
		try {
			String sql = "select mobile from heso_account where account = ?";
			ArrayList<Object> argsList = new ArrayList<Object>();
			argsList.add(account);
			checkBoundMobile(DatabaseMgr.getInstance().execSql(sql, argsList), mobile, authCode);

			// No old pay password is asked for; the bound mobile and the code are the only checks
			// before it is overwritten.
			sql = "update heso_account set pay_password = ? where account = ?";
			argsList.clear();
			argsList.add(payPassword);
			argsList.add(account);
			if (DatabaseMgr.getInstance().execNonSql(sql, argsList) <= 0) {
				throw new Exception("100114");
			}
		} catch (Exception e) {
			usro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			logger.error(e.getMessage());
			e.printStackTrace();
		}
		return usro;
	}

	/**
	 * The account row (dt) must exist (100102), have a bound mobile (100112) equal to mobile
	 * (100113), and authCode must be the code last sent to it (100106).
	 */
	private static void checkBoundMobile(DataTable dt, String mobile, String authCode) throws Exception {
		if (dt.getRows().size() == 0) {
			throw new Exception("100102");
		}
		String boundMobile = dt.getRows().get(0).getString("mobile");
		if (boundMobile == null || boundMobile.isEmpty()) {
			throw new Exception("100112");
		}
		// The mobile is compared before the code is checked, so a wrong mobile reports 100113 even
		// when the code is also wrong.
		if (!boundMobile.equals(mobile)) {
			throw new Exception("100113");
		}
		if (!ToolsUtil.authMobileCode(mobile, authCode)) {
			throw new Exception("100106");
		}
	}

	/**
	 * 修改用户信息，并刷新缓存中的用户资料
	 */
	public UserServiceReturnObject setUserData(String account, UserDataObject udo) {
		UserServiceReturnObject usro = new UserServiceReturnObject();
		try {
			// All twelve listed columns are written, so a null field in udo is passed as the new
			// value rather than keeping the old one.
			String sql = "update heso_account set user_id = ?, user_name = ?, postcode = ?, fax = ?, address = ?, email = ?,"
					+ " tel = ?, id_type = ?, id_no = ?, sex = ?, birthday = ?, region_id = ? where account = ?";
			ArrayList<Object> argsList = new ArrayList<Object>();
			argsList.add(udo.getUser_id());
			argsList.add(udo.getUser_name());
			argsList.add(udo.getPostcode());
			argsList.add(udo.getFax());
			argsList.add(udo.getAddress());
			argsList.add(udo.getEmail());
			argsList.add(udo.getTel());
			argsList.add(udo.getId_type());
			argsList.add(udo.getId_no());
			argsList.add(udo.getSex());
			argsList.add(udo.getBirthday());
			argsList.add(udo.getRegion_id());
			argsList.add(account);
			if (DatabaseMgr.getInstance().execNonSql(sql, argsList) <= 0) {
				throw new Exception("100105");
			}
			// The row is reread through getUserData, so the cache holds the stored values,
			// including columns udo does not write such as mobile and level.
			GlobalCache.getInstance().setValue(GlobalCache.USER_DATA, account, getUserData(account).getUdo());
		} catch (Exception e) {
			usro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			logger.error(e.getMessage());
			e.printStackTrace();
		}
		return usro;
	}

	/**
	 * 获取用户信息
	 */
	public UserServiceReturnObject getUserData(String account) {
		UserServiceReturnObject usro = new UserServiceReturnObject();
		try {
			String sql = "select * from heso_account where account = ?";
			ArrayList<Object> argsList = new ArrayList<Object>();
			argsList.add(account);
			DataTable dt = DatabaseMgr.getInstance().execSql(sql, argsList);
			if (dt.getRows().size() == 0) {
				// An account with no row gives 100115.
				throw new Exception("100115");
			}
			usro.setUdo(toUserData(dt.getRows().get(0)));
		} catch (Exception e) {
			usro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			logger.error(e.getMessage());
			e.printStackTrace();
		}
		return usro;
	}

	/**
	 * Copies eighteen account columns into a new UserDataObject. Password, pay_password and token
	 * are not among them, so these never reach the returned object or the USER_DATA cache.
	 */
	private static UserDataObject toUserData(DataRow dr) {
		UserDataObject udo = new UserDataObject();
		udo.setUser_id(dr.getString("user_id"));
		udo.setUser_name(dr.getString("user_name"));
		udo.setMobile(dr.getString("mobile"));
		udo.setId_type(dr.getString("id_type"));
		udo.setId_no(dr.getString("id_no"));
		udo.setAddress(dr.getString("address"));
		udo.setEmail(dr.getString("email"));
		udo.setFax(dr.getString("fax"));
		udo.setTel(dr.getString("tel"));
		udo.setPostcode(dr.getString("postcode"));
		udo.setSex(dr.getString("sex"));
		udo.setBirthday(dr.getString("birthday"));
		udo.setRegion_id(dr.getString("region_id"));
		udo.setImage(dr.getString("image"));
		udo.setComment(dr.getString("comment"));
		udo.setLevel(dr.getString("level"));
		udo.setRegisterTime(dr.getString("register_time"));
		udo.setCard_no(dr.getString("card_no"));
		return udo;
	}

	/**
	 * 获取已绑定手机号码
	 */
	public UserServiceReturnObject getBindMobile(String account) {
		UserServiceReturnObject usro = new UserServiceReturnObject();
		try {
			String sql = "select mobile from heso_account where account = ?";
			ArrayList<Object> argsList = new ArrayList<Object>();
			argsList.add(account);
			DataTable dt = DatabaseMgr.getInstance().execSql(sql, argsList);
			if (dt.getRows().size() == 0) {
				throw new Exception("100102");
			}
			String mobile = dt.getRows().get(0).getString("mobile");
			// An account with no bound mobile (100112) is told apart from one that does not exist
			// (100102); the returned object carries only mobile.
			if (mobile == null || mobile.isEmpty()) {
				throw new Exception("100112");
			}
			UserDataObject udo = new UserDataObject();
			udo.setMobile(mobile);
			usro.setUdo(udo);
		} catch (Exception e) {
			usro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			logger.error(e.getMessage());
			e.printStackTrace();
		}
		return usro;
	}

	/**
	 * 绑定手机号码，该号码不能已绑定其它帐号
	 */
	public UserServiceReturnObject bindMobile(String account, String mobile, String authcode) {
		UserServiceReturnObject usro = new UserServiceReturnObject();
		try {
			// The code is checked before the database is read.
			if (!ToolsUtil.authMobileCode(mobile, authcode)) {
				throw new Exception("100106");
			}
			// Only other accounts are searched, so binding the number an account already holds
			// passes this check.
			String sql = "select account from heso_account where mobile = ? and account <> ?";
			ArrayList<Object> argsList = new ArrayList<Object>();
			argsList.add(mobile);
			argsList.add(account);
			if (DatabaseMgr.getInstance().execSql(sql, argsList).getRows().size() > 0) {
				throw new Exception("100101");
			}
			// argsList still holds mobile and then account, which matches the placeholder order of
			// this update.
			sql = "update heso_account set mobile = ? where account = ?";
			if (DatabaseMgr.getInstance().execNonSql(sql, argsList) <= 0) {
				throw new Exception("100102");
			}
		} catch (Exception e) {
			usro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			logger.error(e.getMessage());
			e.printStackTrace();
		}
		return usro;
	}

	/**
	 * 生成六位手机验证码，存入缓存后发给该手机
	 */
	public UserServiceReturnObject sendAuthCode(String mobile) {
		UserServiceReturnObject usro = new UserServiceReturnObject();
		// nextInt(1000000) gives 0 to 999999, and %06d pads it to six digits; for example 4821
		// becomes "004821".
		String authCode = String.format("%06d", random.nextInt(1000000));
		// Each call overwrites the earlier code for the mobile, so only the latest one is stored.
		GlobalCache.getInstance().setValue(GlobalCache.USER_MOBILE_AUTHCODE, mobile, authCode);
		// No SMS gateway runs here: this log line stands in for the message sent to the mobile.
		logger.info("SMS to " + mobile + ": auth code " + authCode);
		return usro;
	}

	/**
	 * 设置身材资料（新增或覆盖）
	 */
	public UserServiceReturnObject setUserProfiles(String account, UserProfilesObject upo) {
		UserServiceReturnObject usro = new UserServiceReturnObject();
		try {
			// replace into inserts the row, or first deletes a row that clashes on a unique key
			// and then inserts; no column keeps an old value, so a null field in upo replaces what
			// was stored.
			String sql = "replace into heso_user_profiles (account, height, weight, face, hair, bust, waist, hip, shape, shoesize, marriage, comment, image)"
					+ " values (?,?,?,?,?,?,?,?,?,?,?,?,?)";
			ArrayList<Object> argsList = new ArrayList<Object>();
			argsList.add(account);
			argsList.add(upo.getHeight());
			argsList.add(upo.getWeight());
			argsList.add(upo.getFace());
			argsList.add(upo.getHair());
			argsList.add(upo.getBust());
			argsList.add(upo.getWaist());
			argsList.add(upo.getHip());
			argsList.add(upo.getShape());
			argsList.add(upo.getShoesize());
			argsList.add(upo.getMarriage());
			argsList.add(upo.getComment());
			argsList.add(upo.getImage());
			if (DatabaseMgr.getInstance().execNonSql(sql, argsList) <= 0) {
				throw new Exception("100105");
			}
		} catch (Exception e) {
			usro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			logger.error(e.getMessage());
			e.printStackTrace();
		}
		return usro;
	}

	/**
	 * 获取身材资料，类型名称取自系统类型，星座和生肖由生日（yyyy-MM-dd）算出
	 */
	public UserServiceReturnObject getUserProfiles(String account) {
		UserServiceReturnObject usro = new UserServiceReturnObject();
		try {
			// Profile rows are joined with heso_account for sex and birthday, so an account
			// without a profile row gives 100115.
			String sql = "select p.*, a.sex, a.birthday from heso_user_profiles p, heso_account a where p.account = a.account and p.account = ?";
			ArrayList<Object> argsList = new ArrayList<Object>();
			argsList.add(account);
			DataTable dt = DatabaseMgr.getInstance().execSql(sql, argsList);
			if (dt.getRows().size() == 0) {
				throw new Exception("100115");
			}
			DataRow dr = dt.getRows().get(0);
			UserProfilesObject upo = new UserProfilesObject();
			upo.setSex(dr.getString("sex"));
			// Display names come from the system types under the keywords sex, hair, face and
			// shape; each is null when no entry matches.
			upo.setSexName(typeName("sex", upo.getSex()));
			upo.setBirthday(dr.getString("birthday"));
			upo.setHeight(dr.getString("height"));
			upo.setWeight(dr.getString("weight"));
			upo.setHair(dr.getString("hair"));
			upo.setHairName(typeName("hair", upo.getHair()));
			upo.setFace(dr.getString("face"));
			upo.setFaceName(typeName("face", upo.getFace()));
			upo.setShape(dr.getString("shape"));
			upo.setShapeName(typeName("shape", upo.getShape()));
			upo.setBust(dr.getString("bust"));
			upo.setWaist(dr.getString("waist"));
			upo.setHip(dr.getString("hip"));
			upo.setShoesize(dr.getString("shoesize"));
			upo.setMarriage(dr.getString("marriage"));
			upo.setImage(dr.getString("image"));
			upo.setComment(dr.getString("comment"));
			// String.valueOf turns a null birthday into "null", which splits into one part, so the
			// sign fields stay unset. For "1990-05-21", month 5 and day 21 go to star and year
			// 1990 to getAnimalSign. A part that is not a number throws NumberFormatException, and
			// then no profile is returned.
			String[] ymd = String.valueOf(upo.getBirthday()).split("-");
			if (ymd.length == 3) {
				upo.setStarsign(ToolsUtil.star(Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2])));
				upo.setAnimalsign(ToolsUtil.getAnimalSign(Integer.parseInt(ymd[0])));
			}
			usro.setUpo(upo);
		} catch (Exception e) {
			usro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			logger.error(e.getMessage());
			e.printStackTrace();
		}
		return usro;
	}

	/**
	 * The name of the system type under keyword whose value is value; null when none matches.
	 */
	private static String typeName(String keyword, String value) throws SQLException {
		// A SQLException from the lookup goes on to the caller's catch. A null value matches no
		// entry.
		ArrayList<SystemTypeObject> stoList = SystemType.getTypeList(keyword);
		if (stoList != null) {
			for (SystemTypeObject sto : stoList) {
				if (value != null && value.equals(sto.getValue())) {
					return sto.getName();
				}
			}
		}
		return null;
	}

	/**
	 * 新增（recvId为空）或修改收货地址；设为默认时取消该帐号的其它默认地址
	 */
	public UserServiceReturnObject setReceiveInfo(String account, String recvId, UserReceiveInfoObject urio) {
		UserServiceReturnObject usro = new UserServiceReturnObject();
		Connection conn = DatabaseMgr.getInstance().getConnection();
		try {
			// Auto-commit goes off before the default reset, so the reset and the insert or update
			// commit together, and a failed save also undoes the reset.
			conn.setAutoCommit(false);
			ArrayList<Object> argsList = new ArrayList<Object>();
			// Only the literal "1" clears the account's other defaults. It also clears the address
			// being updated, which the update then sets back.
			if ("1".equals(urio.getIsDefault())) {
				argsList.add(account);
				DatabaseMgr.getInstance().execNonSqlTrans("update heso_receive_info set is_default = '0' where account = ?", argsList, conn);
				argsList.clear();
			}
			// This order fits both the insert column list and the update's set list, with account
			// last for the update's account placeholder.
			argsList.add(urio.getName());
			argsList.add(urio.getMobile());
			argsList.add(urio.getTelephone());
			argsList.add(urio.getEmail());
			argsList.add(urio.getRegionId());
			argsList.add(urio.getAddress());
			argsList.add(urio.getAlias());
			argsList.add(urio.getIsDefault());
			argsList.add(account);
			// An empty recvId inserts a new address; a null one fails with a NullPointerException.
			if (recvId.isEmpty()) {
				String sql = "insert into heso_receive_info (name, mobile, telephone, email, region_id, address, alias, is_default, account)"
						+ " values (?,?,?,?,?,?,?,?,?)";
				if (DatabaseMgr.getInstance().execNonSqlTrans(sql, argsList, conn) <= 0) {
					throw new Exception("102001");
				}
			} else {
				String sql = "update heso_receive_info set name = ?, mobile = ?, telephone = ?, email = ?, region_id = ?, address = ?,"
						+ " alias = ?, is_default = ? where account = ? and id = ?";
				// recvId is appended last for the trailing id placeholder.
				argsList.add(recvId);
				// Zero rows, when the id does not belong to the account, gives 102002, and the
				// rollback restores any defaults that were cleared.
				if (DatabaseMgr.getInstance().execNonSqlTrans(sql, argsList, conn) <= 0) {
					throw new Exception("102002");
				}
			}
			conn.commit();
		} catch (Exception e) {
			usro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			logger.error(e.getMessage());
			e.printStackTrace();
			rollback(conn);
		} finally {
			close(conn);
		}
		return usro;
	}

	/**
	 * 删除收货地址
	 */
	public UserServiceReturnObject removeReceiveInfo(String account, String recvId) {
		UserServiceReturnObject usro = new UserServiceReturnObject();
		try {
			// account is part of the where clause, so rows of other accounts are never matched;
			// zero deletions give 102003.
			String sql = "delete from heso_receive_info where account = ? and id = ?";
			ArrayList<Object> argsList = new ArrayList<Object>();
			argsList.add(account);
			argsList.add(recvId);
			if (DatabaseMgr.getInstance().execNonSql(sql, argsList) <= 0) {
				throw new Exception("102003");
			}
		} catch (Exception e) {
			usro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			logger.error(e.getMessage());
			e.printStackTrace();
		}
		return usro;
	}

	/**
	 * 获取帐号的全部收货地址，没有地址时返回空列表
	 */
	public UserServiceReturnObject getReceiveInfo(String account) {
		UserServiceReturnObject usro = new UserServiceReturnObject();
		try {
			String sql = "select * from heso_receive_info where account = ? order by id";
			ArrayList<Object> argsList = new ArrayList<Object>();
			argsList.add(account);
			// No rows gives an empty list rather than an error, ordered by id.
			usro.setUrioList(toReceiveInfoList(DatabaseMgr.getInstance().execSql(sql, argsList)));
		} catch (Exception e) {
			usro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			logger.error(e.getMessage());
			e.printStackTrace();
		}
		return usro;
	}

	/**
	 * 获取帐号的一条收货地址
	 */
	public UserServiceReturnObject getReceiveSingleInfo(String account, String recvId) {
		UserServiceReturnObject usro = new UserServiceReturnObject();
		try {
			String sql = "select * from heso_receive_info where account = ? and id = ?";
			ArrayList<Object> argsList = new ArrayList<Object>();
			argsList.add(account);
			argsList.add(recvId);
			ArrayList<UserReceiveInfoObject> urioList = toReceiveInfoList(DatabaseMgr.getInstance().execSql(sql, argsList));
			// A missing or foreign recvId gives 102002; on success the reply still holds a list,
			// of one entry.
			if (urioList.isEmpty()) {
				throw new Exception("102002");
			}
			usro.setUrioList(urioList);
		} catch (Exception e) {
			usro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			logger.error(e.getMessage());
			e.printStackTrace();
		}
		return usro;
	}

	/**
	 * Builds one object per row in row order, so an empty table gives an empty list, never null.
	 */
	private static ArrayList<UserReceiveInfoObject> toReceiveInfoList(DataTable dt) {
		ArrayList<UserReceiveInfoObject> urioList = new ArrayList<UserReceiveInfoObject>();
		for (DataRow dr : dt.getRows()) {
			UserReceiveInfoObject urio = new UserReceiveInfoObject();
			urio.setId(dr.getString("id"));
			urio.setName(dr.getString("name"));
			urio.setMobile(dr.getString("mobile"));
			urio.setTelephone(dr.getString("telephone"));
			urio.setEmail(dr.getString("email"));
			urio.setRegionId(dr.getString("region_id"));
			urio.setAddress(dr.getString("address"));
			urio.setAlias(dr.getString("alias"));
			urio.setIsDefault(dr.getString("is_default"));
			urioList.add(urio);
		}
		return urioList;
	}

	/**
	 * 设置默认收货地址，该帐号的其它地址不再默认
	 */
	public UserServiceReturnObject setIsdefault(String account, String recvId) {
		UserServiceReturnObject usro = new UserServiceReturnObject();
		try {
			String sql = "select id from heso_receive_info where account = ? and id = ?";
			ArrayList<Object> argsList = new ArrayList<Object>();
			argsList.add(account);
			argsList.add(recvId);
			// The existence check comes first. Without it, the case update below would set every
			// address of the account to '0' for an unknown recvId.
			if (DatabaseMgr.getInstance().execSql(sql, argsList).getRows().size() == 0) {
				throw new Exception("102002");
			}
			// One statement marks the chosen address '1' and every other address of the account
			// '0'. It runs outside a transaction, and its row count is not checked.
			sql = "update heso_receive_info set is_default = case when id = ? then '1' else '0' end where account = ?";
			argsList.clear();
			argsList.add(recvId);
			argsList.add(account);
			DatabaseMgr.getInstance().execNonSql(sql, argsList);
		} catch (Exception e) {
			usro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			logger.error(e.getMessage());
			e.printStackTrace();
		}
		return usro;
	}

	/**
	 * The rollback failure is swallowed, so the reply keeps the code of the error that caused the
	 * rollback.
	 */
	private static void rollback(Connection conn) {
		try {
			conn.rollback();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Tolerates a null connection, and close failures are only printed.
	 */
	private static void close(Connection conn) {
		try {
			if (conn != null)
				conn.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
