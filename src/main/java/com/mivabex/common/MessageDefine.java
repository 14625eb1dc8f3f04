/*
 * Maps six-digit string response codes to Chinese user-facing messages through one lazily created
 * shared instance. The first getInstance call runs the private constructor, which fills a static
 * HashMap with every code/text pair. Callers then pass a code to getRespMsg, and codes not in the
 * map get a generic fallback text. No method changes the map after it is filled, so each lookup
 * for a given code always returns the same text.
 */
package com.mivabex.common;

import java.util.HashMap;

public class MessageDefine {
    /**
     * Static, so all instances share one table. Keys are strings, so leading zeros count: "001085"
     * and "1085" are different keys.
     */
    private static HashMap<String , String> hmRespMsg = new HashMap<String , String>();
    /**
     * Starts null and is set on the first getInstance call, then reused for every later call.
     */
    private static MessageDefine msgDefine;
    
    /**
     * Private, so getInstance is the only way to build the table.
     */
    private MessageDefine(){
        // The size guard means a second construction would leave the table as it is instead of
        // filling it again.
        if(hmRespMsg.size() == 0){
            // "000000" maps to the success text. The other entries mostly describe a failed step.
            hmRespMsg.put("000000", "交易成功");
            hmRespMsg.put("100101", "账户或手机号码已被注册");
            hmRespMsg.put("100102", "账户不存在");
            hmRespMsg.put("100103", "账户余额不足");
            hmRespMsg.put("100104", "用户名不存在或密码错误");
            hmRespMsg.put("100105", "用户修改密码或更新资料失败");
            hmRespMsg.put("100106", "手机验证码错误");
            hmRespMsg.put("100107", "未查到有效证件");
            hmRespMsg.put("100108", "证件号码或姓名未填写");
           
            
            hmRespMsg.put("100115", "为获取到用户信息");
            
            hmRespMsg.put("100201", "查询商品不存在");
            hmRespMsg.put("100202", "建立提现订单失败");
            hmRespMsg.put("100203", "建立充值订单失败");
            hmRespMsg.put("100204", "未找到相关订单");
            hmRespMsg.put("100205", "添加晒单失败");
            hmRespMsg.put("100206", " 未晒单");
            hmRespMsg.put("100207", "收藏失败");
            hmRespMsg.put("100208", "删除收藏失败");
            hmRespMsg.put("100209", "资金交易取序列号错误");
            hmRespMsg.put("100300", "判断评论类型失败");
            hmRespMsg.put("100301", "获取评论类型失败");
            hmRespMsg.put("100302", "添加评论类型失败");
            hmRespMsg.put("100303", "点赞失败");
            hmRespMsg.put("100304", "获取评论失败");
            hmRespMsg.put("100305", "添加评论失败");
            hmRespMsg.put("100401", "联系失败，信息有误");
            hmRespMsg.put("100402", "设计师加入失败，信息有误");
            hmRespMsg.put("100403", "加入失败，信息有误");
            hmRespMsg.put("100404", "供应商加入失败，信息有误");
            hmRespMsg.put("100501", "该优惠券总表编号不存在");
            hmRespMsg.put("100502", "");
            hmRespMsg.put("100503", "优惠券领取失败");
            hmRespMsg.put("100504", "系统暂时未发现用户有已过期的优惠券");
            hmRespMsg.put("100505", "系统自动更新用户优惠券失败");
            hmRespMsg.put("100506", "没有该用户的优惠券信息");
            hmRespMsg.put("100507", "没有优惠券以供该用户领取");
            
            hmRespMsg.put("100901", "地区编码不存在");
            hmRespMsg.put("100902", "发送信息失败");
            hmRespMsg.put("100903", "没有已读信息");
            hmRespMsg.put("100904", "没有未读信息");
            hmRespMsg.put("100905", "标记已读信息失败");

			// Entries are not in code order. HashMap lookups go by key, so the order of the puts
			// only matters when one code is put twice.
			hmRespMsg.put("100110", "用户账号取序列号错误");
			hmRespMsg.put("100111", "用户账号和密码都不能为空");
			hmRespMsg.put("100112", "没有绑定手机号");
			hmRespMsg.put("100113", "与绑定手机不匹配");
			hmRespMsg.put("100114", "修改密码失败");
			
			hmRespMsg.put("102001", "数据添加失败");
			hmRespMsg.put("102003", "移除失败");
			hmRespMsg.put("102002", "未查询到信息");
			hmRespMsg.put("102005", "合同未到期");
			hmRespMsg.put("102006", "该房子并未出租");
			hmRespMsg.put("102007", "合同序列生成有误");
			hmRespMsg.put("102008", "合同生成失败");
			hmRespMsg.put("102009", "合同续约失败");
			hmRespMsg.put("102010", "合同签订失败");
			hmRespMsg.put("102004", "没有该房子信息");
			hmRespMsg.put("102011", "没有该房信息");
			hmRespMsg.put("102012", "订单记录添加失败");
			hmRespMsg.put("102013", "房租信息添加失败");
			hmRespMsg.put("102014", "订单支付失败");
			

            
            hmRespMsg.put("101301", "该订单不能办理退货，请联系客服");
            hmRespMsg.put("101302", "退单品或者套装新增失败");
            hmRespMsg.put("101303", "更新退货状态失败");
            hmRespMsg.put("101304", "查询退货状态失败");
            hmRespMsg.put("101305", "取消退货申请失败");
            hmRespMsg.put("101306", "更新退货单状态失败");
			
			hmRespMsg.put("101262", "未获取到该晒单信息");
			hmRespMsg.put("101263", "该订单已赠送");
			hmRespMsg.put("101264", "分享赠送修改状态失败");
			hmRespMsg.put("101265", "没有该订单信息");
            
            hmRespMsg.put("101206", "查询专家作品失败，没有该专家作品信息");
            hmRespMsg.put("100100", "手机号码已被注册");
            hmRespMsg.put("101100", "获取用户账户信息失败");
            hmRespMsg.put("101151", "增加用户订单信息失败");
            hmRespMsg.put("101300", "获取订单列表失败");
            hmRespMsg.put("101201", "获取套装信息失败");
            
            
            
            hmRespMsg.put("101120", "获取商品信息失败");
            hmRespMsg.put("101126", "获取商品名失败或尺码为空无法添加购物车");
            hmRespMsg.put("101121", "获取商品数目失败增加商品到购物车失败");
            hmRespMsg.put("101122", "添加购物车详情失败");
            hmRespMsg.put("101125", "更新单品记录失败");
            hmRespMsg.put("101130", "请选择物品");
            hmRespMsg.put("101123", "删除购物车失败");
            hmRespMsg.put("101124", "删除购物车详情失败");
            // "101125" was already put above with another text. HashMap.put replaces the value, so
            // lookups return this later text.
            hmRespMsg.put("101125", "未获取到购物车相关信息");
            hmRespMsg.put("101127", "未获取到购物车详情相关信息");
            hmRespMsg.put("101128", "未获取到相关套装信息");
            
            
            
            hmRespMsg.put("101398", "没有该地区物流信息");
            hmRespMsg.put("101310", "手机验证错误");
            // "101302" and "101303" were also put earlier in the return-handling block. These
            // later puts replace those texts, so lookups for either code return the text given
            // here.
            hmRespMsg.put("101302", "没有该订单信息");
            hmRespMsg.put("101303", "兑换失败");
            hmRespMsg.put("101307", "兑换商品地址添加失败");
            
            hmRespMsg.put("101506", "未查询到可返回账户");
            hmRespMsg.put("101507", "返还失败失败");
            
            hmRespMsg.put("101510", "没有查询到未支付订单");
            
            
            hmRespMsg.put("101910", "配送地址或支付类型不匹配");
            
            hmRespMsg.put("101617", "未查询到订单信息");
            
            hmRespMsg.put("101131", "商品已下架或已售罄");
            hmRespMsg.put("101930", "订单更新地址有误");
            hmRespMsg.put("100150", "新增订单失败");
            hmRespMsg.put("100151", "新增订单详情失败");
            hmRespMsg.put("100152", "创建支付订单失败");
        	//衣橱
            hmRespMsg.put("001085", "新增衣橱物品失败");
            hmRespMsg.put("001086", "获取衣橱物品");
            hmRespMsg.put("001087", "删除衣橱物品失败");
            hmRespMsg.put("001088", "生成套装行程失败");
            hmRespMsg.put("001089", "获取套装行程失败");
            hmRespMsg.put("001090", "获取服务列表失败");
            hmRespMsg.put("001091", "获取服务对应设计师失败");
            hmRespMsg.put("001092", "获取服务对应设计师失败");
            hmRespMsg.put("001093", "预约服务失败");
        }
    }

    /**
     * Synchronized so that two threads making the first call at the same time cannot each build an
     * instance. The table is fully filled before the instance is returned.
     */
    public static final synchronized MessageDefine getInstance(){
        if(msgDefine == null){
            msgDefine = new MessageDefine();
        }
        return msgDefine;
    }
    
    /**
     * Looks the code up directly in the shared map. There is no trimming or number parsing, so "
     * 000000" or "0" do not match "000000".
     */
    public String getRespMsg(String code){
        String resp = hmRespMsg.get(code);
        // Covers codes that are absent, including a null code, since the map holds no null key.
        // For example, "999999" returns the generic unknown-error text instead of null.
        if(resp == null){
            return "未知错误";
        }
        return resp;
    }
    
    /**
     * Quick manual check that prints the success message stored under "000000".
     */
    public static void main(String[] args) {
        System.out.println(MessageDefine.getInstance().getRespMsg("000000"));
    }
}
