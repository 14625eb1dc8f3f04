/*
 * Bundles a user's id, login password and user type with four user entity objects in
 * package-private fields, and has no methods.
 */
package com.mivabex.transaction.entity;

import com.mivabex.service.user.entity.UserAccountObject;
import com.mivabex.service.user.entity.UserDataObject;
import com.mivabex.service.user.entity.UserProfilesObject;
import com.mivabex.service.user.entity.UserReceiveInfoObject;

public class TransactionObject {
	String userId;
	String loginPassword;
	String userType;
	
	UserAccountObject uao;
	UserDataObject udo;
	UserProfilesObject upo;
	UserReceiveInfoObject urio;
	
}
