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

-- Toolbar groups (ToolbarGroupModel, issue 3: window demo part).
create table if not exists atoolbargroup (
  idGroup serial primary key,
  groupName varchar(100),
  memo varchar(200)
);

-- Account sets and organisations (issue 5): AccountItem, OrganItem (code: 2 digits per level),
-- the account sets of each organisation (LnkAccountModel).
create table if not exists account (
  keyID serial primary key,
  code varchar(50),
  name varchar(100),
  typeName varchar(100),
  memo varchar(500),
  serverName varchar(100),
  typeDataBase varchar(100),
  dataBaseName varchar(100),
  dataBaseUser varchar(100),
  dataBasePWD varchar(100),
  dataBasePath varchar(500),
  dataBaseLog varchar(500)
);
create table if not exists organ (
  keyID serial primary key,
  code varchar(40) not null unique,
  name varchar(100),
  memo varchar(500)
);
create table if not exists lnkaccount (
  idOrgan int not null references organ(keyID) on delete cascade,
  idAccount int not null references account(keyID) on delete cascade,
  primary key (idOrgan, idAccount)
);

-- Table dictionary (issue 4, database tools): titles and display types of the tables and columns
-- of each connection (ATableItem), and the layout file of a table's foreign-key diagram.
create table if not exists atable (
  connName varchar(100) not null,
  tableName varchar(100) not null,
  title varchar(200),
  fkFile varchar(500),
  primary key (connName, tableName)
);
create table if not exists atablecol (
  connName varchar(100) not null,
  tableName varchar(100) not null,
  colName varchar(100) not null,
  title varchar(200),
  displayType int default 0,
  primary key (connName, tableName, colName)
);

-- Check rules, edit actions, toolbars and button states (DataCheckModel, EditActionModel,
-- ToolBarModel, ToolBarExtModel, AstateMangeModel; issue 8).
create table if not exists adatacheck (
  keyID serial primary key,
  fieldName varchar(100) default '',
  processField varchar(100) default '',
  typeRule int default 0,
  onAdd boolean default true,
  onUpdate boolean default true,
  onDelete boolean default false,
  condition varchar(2000) default '',
  wholeRule varchar(4000) default '',
  message varchar(500) default '',
  isWarn boolean default false,
  isActive boolean default true,
  errorField varchar(100) default '',
  memo varchar(500) default '',
  orderNo int default 0,
  typeCheck int not null,
  idObject int not null,
  idSystem int not null
);
create table if not exists aeditaction (
  keyID serial primary key,
  fieldName varchar(100) default '',
  idBut int default 0,
  orderNo int default 0,
  title varchar(200) default '',
  condition varchar(2000) default '',
  typeProcess int default 0,
  process varchar(4000) default '',
  beforeSave boolean default false,
  message varchar(500) default '',
  isActive boolean default true,
  typeAction int not null,
  idObject int not null,
  idSystem int not null
);
create sequence if not exists atoolbar_seq;
create table if not exists atoolbarbut (
  keyID serial primary key,
  actionName varchar(100) default '',
  title varchar(200) default '',
  isShow boolean default true,
  icon varchar(100) default '',
  tip varchar(200) default '',
  idGroup int default 0,
  isBody boolean default false,
  orderNo int default 0,
  message varchar(500) default '',
  afterMessage varchar(500) default '',
  enableLogic varchar(500) default '',
  keyStore varchar(20) default '',
  className varchar(200) default '',
  isRight boolean default false,
  maskKey varchar(20) default '',
  refType int default 0,
  fieldName varchar(100) default '',
  editID int default 0,
  systemSourceID int default 0,
  editTitle varchar(200) default '',
  toolbarID int not null,
  idSystem int default 0,
  kind int default 0
);
create table if not exists astatemanage (
  butID int primary key default nextval('atoolbarbut_keyid_seq'),
  title varchar(200) default '',
  stateValue varchar(100) default '',
  message varchar(500) default '',
  fieldName varchar(100) default '',
  orderNo int default 0,
  memo varchar(500) default '',
  idForm int default 0,
  idBill int default 0,
  idToolbar int not null,
  isBill boolean default false,
  idSystem int default 0
);

-- Form layout designer (issue 6): edit forms (aform) and bills (abill) with their layout files, their
-- fields (aformfield: isBill tells whose, isBody head or body), and the layouts kept by Save As (abillfile).
create table if not exists aform (
  keyID serial primary key,
  idSystem int default 0,
  name varchar(100) default '',
  title varchar(200) default '',
  formFile varchar(500),
  tableRow int default 0
);
create table if not exists abill (
  keyID serial primary key,
  idSystem int default 0,
  name varchar(100) default '',
  title varchar(200) default '',
  billType int default 0,
  formFile varchar(500),
  bodyFormFile varchar(500),
  xmlFile varchar(500),
  tableRow int default 0
);
create table if not exists aformfield (
  keyID serial primary key,
  idForm int not null,
  isBill boolean default false,
  isBody boolean default false,
  lngOrder int default 0,
  name varchar(100) not null,
  title varchar(200) default '',
  isShow boolean default true,
  isSelect boolean default true,
  fieldGroup int default 0,
  fieldLocal int default 0,
  lngRowNum int default 1,
  lngRowWidth int default 1,
  displayType int default 0
);
create table if not exists abillfile (
  keyID serial primary key,
  idBill int not null,
  name varchar(100) default '',
  title varchar(200) default '',
  filePath varchar(500),
  isReport boolean default false
);

-- Data sources, find conditions and the function help (issue 7): DataSourceDesignModel of an owner
-- (typeObject, idObject) with its tables (adstable), procedure parameters (adspara) and output
-- fields (FieldColumn: adsfield); FindModel (afind) with its conditions (afindfield, FindModel.COLS);
-- help of the functions of AhDataFunctionAll.
create table if not exists adatasource (
  typeObject int not null,
  idObject int not null,
  title varchar(200) default '',
  typeDataSource int default 0,
  connName varchar(100) default '',
  wholeSQL text default '',
  userCondition text default '',
  wholeSQLCondination text default '',
  formWhere text default '',
  selectSQL text default '',
  primary key (typeObject, idObject)
);
create table if not exists adstable (
  typeObject int not null,
  idObject int not null,
  orderNo int default 0,
  tableName varchar(100) not null,
  alias varchar(50) default ''
);
create table if not exists adspara (
  typeObject int not null,
  idObject int not null,
  orderNo int default 0,
  name varchar(100) default '',
  sqlType varchar(50) default '',
  inOut int default 0,
  value varchar(500) default '',
  editType int default 10
);
create table if not exists adsfield (
  keyID serial primary key,
  typeObject int not null,
  idObject int not null,
  orderNo int default 0,
  field varchar(1000) default '',
  sourceField varchar(200) default '',
  tableAlias varchar(50) default '',
  title varchar(200) default '',
  name varchar(100) default '',
  width int default 80,
  isShow boolean default true,
  displayType int default 10,
  align int default 0,
  format varchar(100) default '',
  showOrder int default 0,
  subtotal int default 0,
  localType int default 0,
  valueExpress varchar(2000) default ''
);
create table if not exists afind (
  keyID serial primary key,
  title varchar(200) default '',
  name varchar(100) default '',
  width int default 400,
  height int default 300,
  memo varchar(500) default '',
  autoSaveValue boolean default false,
  fixCondition varchar(4000) default ''
);
create table if not exists afindfield (
  keyID serial primary key,
  idFind int not null references afind(keyID) on delete cascade,
  orderNo int default 0,
  name varchar(100) default '',
  title varchar(200) default '',
  findType varchar(50) default '',
  defaultValue varchar(500) default '',
  leftBracket varchar(10) default '',
  relation varchar(20) default '',
  leftBracket2 varchar(10) default '',
  fieldName varchar(200) default '',
  operation varchar(50) default '',
  findValue varchar(500) default '',
  rightBracket varchar(10) default '',
  align varchar(20) default '',
  format varchar(100) default '',
  compare varchar(20) default '',
  width int default 100,
  isMust boolean default false,
  refType varchar(50) default '',
  refObject varchar(200) default '',
  refCondition varchar(1000) default '',
  refFieldName varchar(200) default '',
  lngRefGroup int default 0,
  isFix boolean default false,
  message varchar(500) default '',
  memo varchar(500) default '',
  isReadOnly boolean default false,
  isShow boolean default true,
  rowNo int default 0,
  colNo int default 0,
  saveValue boolean default false,
  refID int default 0,
  systemIDRef int default 0,
  referencefieldID int default 0
);
create table if not exists adatafunction (
  func varchar(200) primary key,
  help varchar(2000) default ''
);
