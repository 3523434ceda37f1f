-- The system database of the platform. Every table is created when it is missing.

-- Business connections (AConnItem): typeDataBase is the index into CommPro.getTypeDataBases().
create table if not exists aconn (
  keyID serial primary key,
  name varchar(100) not null unique,
  typeDataBase int default 0,
  host varchar(100),
  port int default 5432,
  dbName varchar(100),
  userName varchar(100),
  pwd varchar(100),
  minConn int default 2,
  maxConn int default 10,
  memo varchar(500)
);
