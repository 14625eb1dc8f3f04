/*
 * Plain data holder for six account amounts: a balance and a freeze value for each of currency,
 * coin and bonus, with a getter and setter per field.
 */
package com.mivabex.service.user.entity;

public class UserAccountObject {

    /**
     * Amounts are kept as Strings, so this class does no parsing, rounding or arithmetic. Every
     * field is null until its setter runs.
     */
    String currency_balance;
    String currency_freeze;
    String coin_balance;
    String coin_freeze;
    String bonus_balance;
    String bonus_freeze;

	public String getCurrency_balance() {
		return currency_balance;
	}

	public void setCurrency_balance(String currency_balance) {
		this.currency_balance = currency_balance;
	}

	public String getCurrency_freeze() {
		return currency_freeze;
	}

	public void setCurrency_freeze(String currency_freeze) {
		this.currency_freeze = currency_freeze;
	}

	public String getCoin_balance() {
		return coin_balance;
	}

	public void setCoin_balance(String coin_balance) {
		this.coin_balance = coin_balance;
	}

	public String getBonus_balance() {
		return bonus_balance;
	}

	public void setBonus_balance(String bonus_balance) {
		this.bonus_balance = bonus_balance;
	}

	public String getBonus_freeze() {
		return bonus_freeze;
	}

	public void setBonus_freeze(String bonus_freeze) {
		this.bonus_freeze = bonus_freeze;
	}

	public String getCoin_freeze() {
		return coin_freeze;
	}

	public void setCoin_freeze(String coin_freeze) {
		this.coin_freeze = coin_freeze;
	}
    
    
}
