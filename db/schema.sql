-- Tables of the mivabex back end (MySQL dialect; MariaDB runs it here). db/setup.sh loads it afresh.

create table heso_sequence (
	seq_name varchar(32) primary key,
	current_value int not null default 0
);
insert into heso_sequence (seq_name) values ('seq_account'), ('seq_order'), ('seq_funds');

delimiter //
create function `nextval`(p_seq_name varchar(32)) returns int
	modifies sql data
begin
	update heso_sequence set current_value = last_insert_id(current_value + 1) where seq_name = p_seq_name;
	return last_insert_id();
end//
delimiter ;

create table heso_account (
	account varchar(16) primary key,
	user_id varchar(64),
	password varchar(64),
	pay_password varchar(64),
	user_type varchar(8),
	mobile varchar(20),
	user_name varchar(64) not null default '',
	id_type varchar(8),
	id_no varchar(32) not null default '',
	address varchar(255),
	email varchar(128),
	fax varchar(32),
	tel varchar(32),
	postcode varchar(16),
	sex varchar(8),
	birthday varchar(10),
	region_id varchar(16),
	image varchar(255),
	comment varchar(255),
	level varchar(8),
	card_no varchar(32),
	register_time datetime not null default current_timestamp,
	token varchar(64),
	login_ip varchar(64),
	login_time datetime,
	id_image_front mediumtext,
	id_image_back mediumtext
);

create table heso_currency (
	account varchar(16) primary key,
	balance decimal(16,2) not null default 0,
	freeze decimal(16,2) not null default 0,
	total_recharge decimal(16,2) not null default 0,
	total_consume decimal(16,2) not null default 0,
	total_refund decimal(16,2) not null default 0,
	total_drawing decimal(16,2) not null default 0
);
create table heso_inner_coin like heso_currency;
create table heso_bonus_point like heso_currency;

-- The detail inserts name no columns: these ten, in this order. trans_time keeps the milliseconds
-- it is given, so that the records of one flow page in a stable order.
create table heso_currency_detail (
	seq_id varchar(16) primary key,
	account varchar(16),
	trans_time datetime(3),
	trans_type int,
	trans_amount decimal(16,2),
	trans_before_balance decimal(16,2),
	trans_after_balance decimal(16,2),
	trans_before_freeze decimal(16,2),
	trans_after_freeze decimal(16,2),
	order_id varchar(16)
);
create table heso_inner_coin_detail like heso_currency_detail;
create table heso_bonus_point_detail like heso_currency_detail;

create table heso_order_recharge (
	order_id varchar(16) primary key,
	account varchar(16),
	amount decimal(16,2),
	status int,
	type varchar(8),
	out_order_id varchar(64),
	create_time datetime not null default current_timestamp,
	trans_time datetime not null default current_timestamp,
	confirm_time datetime
);

create table heso_order_drawing (
	order_id varchar(16) primary key,
	account varchar(16),
	amount decimal(16,2),
	status int,
	bank_name varchar(64),
	bank_card_no varchar(32),
	user_name varchar(64),
	id_no varchar(32),
	confirm_time datetime
);

-- currency, inner_coin and bonus_point keep the amounts as sent: confirm compares them with "0".
create table heso_order_consume (
	order_id varchar(16) primary key,
	account varchar(16),
	currency varchar(20),
	inner_coin varchar(20),
	bonus_point varchar(20),
	amount decimal(16,2),
	product_id varchar(32),
	name varchar(128),
	image varchar(255),
	status varchar(2),
	change_type varchar(2),
	pay_status varchar(2),
	pay_time datetime,
	show_status varchar(2)
);

create table heso_order_show (
	order_id varchar(16) primary key,
	account varchar(16),
	title varchar(128),
	comment varchar(1000),
	self_img varchar(255),
	model_img varchar(255),
	status varchar(2) not null default '1',
	good_count int not null default 0,
	on_top int not null default 0,
	auditing_time datetime,
	create_time datetime not null default current_timestamp
);

create table heso_comment (
	id int auto_increment primary key,
	type varchar(2),
	comment_id varchar(32),
	account varchar(16),
	user_id varchar(64),
	comment varchar(1000),
	image varchar(255),
	good_count int not null default 0,
	create_time datetime not null default current_timestamp
);

create table heso_product (
	product_id varchar(32) primary key,
	good_count int not null default 0
);

create table heso_product_collect (
	id int auto_increment primary key,
	account varchar(16),
	product_id varchar(32)
);

create table heso_myfriends (
	id int auto_increment primary key,
	account varchar(16),
	account_friend varchar(16)
);

create table heso_message (
	account_source varchar(16),
	account_target varchar(16),
	message varchar(1000),
	status varchar(2) not null default '0',
	message_type varchar(8),
	create_time datetime not null default current_timestamp
);

create table heso_region_ext (
	code varchar(16) primary key,
	name varchar(64),
	images varchar(255),
	parentId varchar(16)
);

create table heso_industry (
	grandcode varchar(8),
	granddescription varchar(128),
	fathercode varchar(8),
	fatherdescription varchar(128),
	fullcode varchar(16) primary key,
	fulldescription varchar(128)
);

create table heso_apply_contact_us (
	name varchar(64),
	tel varchar(32),
	content varchar(1000),
	type varchar(8),
	pricture varchar(255)
);

create table heso_apply_designer (
	name varchar(64),
	tel varchar(32),
	display varchar(1000),
	type varchar(8),
	intro varchar(1000)
);

create table heso_apply_join_us (
	name varchar(64),
	tel varchar(32),
	job varchar(64),
	acheivement varchar(1000),
	self_keyword varchar(255)
);

create table heso_apply_supply (
	name varchar(64),
	tel varchar(32),
	type varchar(8),
	main_supply varchar(255),
	contacts varchar(64),
	address varchar(255),
	region_id varchar(16)
);

create table heso_refund_info (
	address varchar(255),
	postcode varchar(16),
	receive_name varchar(64),
	tel varchar(32)
);

create table heso_coupon_gen (
	id int auto_increment primary key,
	coupongen_id varchar(32),
	coupon_name varchar(64),
	coupon_type int,
	coupon_state int,
	coupon_price int,
	min_consumption int,
	discount_rate double,
	start_time datetime,
	end_time datetime,
	add_time datetime not null default current_timestamp
);

-- None of heso_coupon_gen's other columns: getUserCoupon joins a.* with them.
create table heso_coupon_det (
	id int auto_increment primary key,
	coupondet_id varchar(32),
	coupongen_id varchar(32),
	coupon_state int not null default 0,
	is_use int not null default 0,
	account varchar(16),
	get_time datetime
);

-- No coupongen_id: the coupon queries name it unqualified.
create table heso_user_coupon (
	account varchar(16),
	coupondet_id varchar(32),
	coupon_state varchar(2),
	coupon_type varchar(8),
	get_time datetime,
	use_time datetime,
	order_id varchar(16),
	end_time datetime not null default current_timestamp
);

create table heso_system_type (
	id int auto_increment primary key,
	keyword varchar(32),
	name varchar(64),
	image varchar(255),
	value varchar(32)
);

create table heso_user_profiles (
	account varchar(16) primary key,
	height varchar(8),
	weight varchar(8),
	face varchar(8),
	hair varchar(8),
	bust varchar(8),
	waist varchar(8),
	hip varchar(8),
	shape varchar(8),
	shoesize varchar(8),
	marriage varchar(8),
	comment varchar(255),
	image varchar(255)
);

create table heso_receive_info (
	id int auto_increment primary key,
	account varchar(16),
	name varchar(64),
	mobile varchar(20),
	telephone varchar(32),
	email varchar(128),
	region_id varchar(16),
	address varchar(255),
	alias varchar(64),
	is_default varchar(2) not null default '0'
);
