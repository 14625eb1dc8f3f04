#!/usr/bin/env bash
# Sets up the database the program runs on: MariaDB stands in for MySQL. Installs mariadb-server
# where mariadbd is missing, starts it where it does not answer, then creates database mivabex and
# the program's user and loads db/schema.sql afresh (empty tables each time).
set -euo pipefail
cd "$(dirname "$0")"

if ! command -v mariadbd >/dev/null 2>&1; then
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
if ! mariadb-admin ping --silent >/dev/null 2>&1; then
	mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
	nohup mariadbd --user=mysql >/tmp/mariadbd.log 2>&1 &
fi
for i in $(seq 60); do
	mariadb-admin ping --silent >/dev/null 2>&1 && break
	sleep 1
done

mariadb <<'SQL'
drop database if exists mivabex;
create database mivabex character set utf8mb4;
create user if not exists 'mivabex'@'localhost' identified by 'mivabex';
create user if not exists 'mivabex'@'127.0.0.1' identified by 'mivabex';
grant all on mivabex.* to 'mivabex'@'localhost';
grant all on mivabex.* to 'mivabex'@'127.0.0.1';
SQL
mariadb mivabex < schema.sql
echo "database mivabex ready"
