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

-- Toolbar groups (ToolbarGroupModel, window demo).
create table if not exists atoolbargroup (
  idGroup serial primary key,
  groupName varchar(100),
  memo varchar(200)
);

-- Account sets and organisations: AccountItem, OrganItem (code: 2 digits per level),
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

-- Table dictionary (database tools): titles and display types of the tables and columns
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
-- ToolBarModel, ToolBarExtModel, AstateMangeModel).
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

-- Form layout designer: edit forms (aform) and bills (abill) with their layout files, their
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
-- A bill's first layout and print format, kept as its presets while another one is in use.
alter table abill add column if not exists presetFormFile varchar(500);
alter table abill add column if not exists presetXmlFile varchar(500);

-- Data sources, find conditions and the function help: DataSourceDesignModel of an owner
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

-- Menu designer: the menu tree. The root (asystem key 0) holds the systems (asystem), a
-- system its modules and types (amenutree: code 2 characters a level within the system, typeCode =
-- the system's code + code), a type its function items (amenu: what each opens). fileData: the
-- node's layout file. The keys of the three share one sequence. afile: documents of a menu item.
create sequence if not exists amenuseq;
create table if not exists asystem (
  keyID int primary key default nextval('amenuseq'),
  code varchar(20) default '',
  title varchar(200) default '',
  lngOrder int default 0,
  fileData varchar(500)
);
insert into asystem (keyID, title) values (0, '总系统') on conflict do nothing;
create table if not exists amenutree (
  keyID int primary key default nextval('amenuseq'),
  idSystem int not null,
  code varchar(40) default '',
  typeCode varchar(60) default '',
  name varchar(200) default '',
  lngOrder int default 0,
  isActive boolean default true,
  memo varchar(500) default '',
  fileData varchar(500)
);
create table if not exists amenu (
  keyID int primary key default nextval('amenuseq'),
  idSystem int not null,
  idMenuTree int default 0,
  title varchar(200) default '',
  typeOperation int default 0,
  idList int default 0,
  idReport int default 0,
  idProcess int default 0,
  idEdit int default 0,
  idSourceSystem int default 0,
  lngOrder int default 0,
  fileData varchar(500)
);
create table if not exists afile (
  keyID serial primary key,
  idSystem int default 0,
  idMenuTree int default 0,
  idMenu int default 0,
  typeFile varchar(100) default '',
  title varchar(200) default '',
  filePath varchar(500) default '',
  memo varchar(500) default '',
  version varchar(50) default '',
  creater varchar(50) default '',
  createDate date,
  checker varchar(50) default '',
  checkDate date
);

-- Lists: the list header (AListModel, alist: type node idType, connection, list type,
-- linked edit form or bill, filter tree, options, toolbar, find conditions, title page, template,
-- current print file reportNo), its fields (ListFieldModel.COLS), its print files and saved-as layouts
-- (alistfile), the lists shown with it (AListmultlModel) and their link fields (AListmultLnkModel).
-- A list's data source is the adatasource owner (3, keyID).
create table if not exists alist (
  keyID serial primary key,
  idSystem int default 0,
  idType int default 0,
  title varchar(200) default '',
  name varchar(100) default '',
  memo varchar(500) default '',
  idConn int default 0,
  listType int default 0,
  typeDataSource int default 0,
  idEdit int default 0,
  idBill int default 0,
  systemEditID int default 0,
  idFilterTree int default 0,
  systemIDTree int default 0,
  toolbarID int default 0,
  idFind int default 0,
  reportNo int default 0,
  isAutoLoad boolean default false,
  isHaveFind boolean default false,
  isWordExport boolean default false,
  isSystem boolean default false,
  isTable boolean default false,
  isMuit boolean default false,
  isCanShow boolean default false,
  isHaveEdit boolean default false,
  isHaveSelectCol boolean default false,
  isReportUserConnect boolean default false,
  isZeroFillNull boolean default false,
  formFile varchar(500),
  excelFile varchar(500),
  wholeSQL text default ''
);
create table if not exists alistfield (
  keyID serial primary key,
  idList int not null references alist(keyID) on delete cascade,
  orderNo int default 0,
  name varchar(100) default '',
  title varchar(200) default '',
  isShow boolean default true,
  displayType int default 10,
  width int default 80,
  ganttType int default 0,
  isSort boolean default false,
  format varchar(100) default '',
  isTreeCol boolean default false,
  lnkField varchar(100) default '',
  showOrder int default 0,
  refFieldName varchar(200) default '',
  valueExpress varchar(2000) default '',
  filterFieldName varchar(200) default '',
  mathModel int default 0,
  isTotal boolean default false,
  tip varchar(200) default '',
  isLock boolean default false,
  isEdit boolean default false,
  fieldLocal int default 0,
  memo varchar(500) default '',
  filterRefFieldID int default 0,
  systemIDTree int default 0
);
create table if not exists alistfile (
  keyID serial primary key,
  idList int not null references alist(keyID) on delete cascade,
  name varchar(100) default '',
  title varchar(200) default '',
  filePath varchar(500),
  isReport boolean default false
);
create table if not exists alistmult (
  keyID serial primary key,
  idList int not null references alist(keyID) on delete cascade,
  idSystem int default 0,
  orderNo int default 0,
  listTargetID int default 0,
  systemIDList int default 0,
  title varchar(200) default '',
  listTitle varchar(200) default '',
  memo varchar(500) default ''
);
create table if not exists alistmultlnk (
  keyID serial primary key,
  idMult int not null references alistmult(keyID) on delete cascade,
  mainField varchar(100) default '',
  targetField varchar(100) default ''
);

-- Reports and design files: reports (reportModel; idType: the report type, isUser: a
-- user-defined report; xmlFile: its own print format, curFile: the print style in use, formFile:
-- its layout), the print formats and layouts kept by Save As or copied (areportfile), the group and
-- complex-title settings of its fields (areportfield) and its sub-reports (areportsub).
create table if not exists areport (
  keyID serial primary key,
  idSystem int default 0,
  idType int default 0,
  isUser boolean default false,
  title varchar(200) default '',
  name varchar(100) default '',
  memo varchar(500) default '',
  className varchar(200) default '',
  idConn int default 0,
  typeReport int default 0,
  typeDataSource int default 0,
  lngCross int default 0,
  addCrossTitle varchar(200) default '',
  addCrossExpress varchar(500) default '',
  isNeedRowTotal boolean default false,
  isNeedRowAddUp boolean default false,
  isSubReport boolean default false,
  isComplexTitle boolean default false,
  isAutoLoad boolean default false,
  isCanShow boolean default false,
  isHaveFind boolean default false,
  isFillAdvFindValue boolean default false,
  isZeroFillNull boolean default false,
  isReportUserConnect boolean default false,
  isAfresh boolean default false,
  toolbarID int default 0,
  findID int default 0,
  xmlFile varchar(500),
  curFile varchar(500),
  formFile varchar(500),
  excelFile varchar(500)
);
create table if not exists areportfile (
  keyID serial primary key,
  idReport int not null,
  name varchar(100) default '',
  title varchar(200) default '',
  filePath varchar(500),
  isReport boolean default true
);
create table if not exists areportfield (
  idReport int not null,
  name varchar(100) not null,
  isGroup boolean default false,
  isSort boolean default false,
  isCross boolean default false,
  isShow boolean default true,
  totalType int default 0,
  isSubtotal boolean default false,
  otherField varchar(100) default '',
  express varchar(1000) default '',
  title1 varchar(200) default '',
  title2 varchar(200) default '',
  primary key (idReport, name)
);
create table if not exists areportsub (
  keyID serial primary key,
  idReport int not null,
  subReportID int not null,
  subSystemID int default 0,
  orderNo int default 0
);

-- Processes: ProcessMode (aprocess; idType: its type in the process type tree, kind 5 of
-- atypes), its parameters (ProcessField: aprocessfield, with the field properties of
-- ProcessFieldModel.PROPS) and its relations (RefActionModel: arefaction).
create table if not exists aprocess (
  keyID serial primary key,
  idSystem int default 0,
  idType int default 0,
  name varchar(100) default '',
  title varchar(200) default '',
  formFile varchar(500),
  tableRow int default 0,
  typeProcess int default 0,
  processCommand varchar(4000) default '',
  message varchar(500) default '',
  beforeMessage varchar(500) default '',
  lnkType int default 0,
  nextRefID int default 0,
  systemIDNext int default 0,
  isShow boolean default true,
  isBeforeShow boolean default false,
  isHaveValueEnable boolean default false,
  isCanShow boolean default true,
  isLock boolean default false,
  idConn int default 0,
  memo varchar(500) default ''
);
create table if not exists aprocessfield (
  keyID serial primary key,
  idProcess int not null,
  lngOrder int default 0,
  name varchar(100) not null,
  title varchar(200) default '',
  displayType int default 10,
  inOutType int default 0,
  sqlType varchar(50) default '',
  isShow boolean default true,
  fieldGroup int default 0,
  fieldLocal int default 0,
  lngRowNum int default 1,
  lngRowWidth int default 1,
  defaultValue varchar(500) default '',
  align int default 0,
  format varchar(100) default '',
  editType int default 0,
  dbField varchar(100) default '',
  isMust boolean default false,
  isReadOnly boolean default false,
  maxLength int default 0,
  visibleLogic varchar(500) default '',
  enableLogic varchar(500) default '',
  refType int default 0,
  refID int default 0,
  refObject varchar(200) default '',
  systemIDRef int default 0,
  lngRefGroup int default 0,
  refFieldName varchar(200) default '',
  refFieldID int default 0
);
create table if not exists arefaction (
  keyID serial primary key,
  idProcess int not null,
  idSystem int not null,
  orderNo int default 0,
  refType int default 0,
  idRef int default 0,
  systemIDRef int default 0,
  refCondition varchar(1000) default ''
);

-- Edit forms: the head of a form (FormModel; idType: its type in the form type tree,
-- kind 7 of atypes), kept by bills (abill) as well: connection, edit type, data source type,
-- table, condition, batch-add reference and condition, options.
alter table aform add column if not exists idType int default 0;
alter table aform add column if not exists idConn int default 0;
alter table aform add column if not exists typeEdit int default 0;
alter table aform add column if not exists typeDataSource int default 0;
alter table aform add column if not exists tableName varchar(100) default '';
alter table aform add column if not exists memo varchar(500) default '';
alter table aform add column if not exists editCondition varchar(250) default '';
alter table aform add column if not exists refID int default 0;
alter table aform add column if not exists systemIDRef int default 0;
alter table aform add column if not exists batchAddCondition varchar(5000) default '';
alter table aform add column if not exists isContinute boolean default false;
alter table aform add column if not exists isSaveLog boolean default false;
alter table aform add column if not exists isRepeatLoadData boolean default false;
alter table aform add column if not exists isSystemParaEdit boolean default false;
alter table aform add column if not exists isCheckForce boolean default false;
alter table abill add column if not exists idType int default 0;
alter table abill add column if not exists idConn int default 0;
alter table abill add column if not exists typeEdit int default 0;
alter table abill add column if not exists typeDataSource int default 0;
alter table abill add column if not exists tableName varchar(100) default '';
alter table abill add column if not exists memo varchar(500) default '';
alter table abill add column if not exists editCondition varchar(250) default '';
alter table abill add column if not exists refID int default 0;
alter table abill add column if not exists systemIDRef int default 0;
alter table abill add column if not exists batchAddCondition varchar(5000) default '';
alter table abill add column if not exists isContinute boolean default false;
alter table abill add column if not exists isSaveLog boolean default false;
alter table abill add column if not exists isRepeatLoadData boolean default false;
alter table abill add column if not exists isSystemParaEdit boolean default false;
alter table abill add column if not exists isCheckForce boolean default false;

-- Bill center and designer: the type trees of all centers (atypes: kind = the SystemTextRef
-- number of the objects, 8 bill, 7 form, 4 list, 3 report, 6 reference, 5 process; code 2 characters a
-- level), the bill's own head (abill) with its Excel template, and the display and edit properties of
-- the fields of forms and bills (aformfield, EditUtil.PROPS). areference/areffield: references and their
-- fields as far as the bill designer picks them (SystemTextRef 6, 10); the reference designer adds its columns.
create table if not exists areference (
  keyID serial primary key,
  idSystem int default 0,
  name varchar(100) default '',
  title varchar(200) default ''
);
create table if not exists areffield (
  keyID serial primary key,
  idReference int not null,
  idSystem int default 0,
  name varchar(100) default '',
  title varchar(200) default ''
);
create table if not exists atypes (
  keyID serial primary key,
  kind int not null,
  typeCode varchar(40) not null,
  name varchar(100) default ''
);
alter table abill add column if not exists bodyTableName varchar(100) default '';
alter table abill add column if not exists extendCondition varchar(200) default '';
alter table abill add column if not exists isBatchShow boolean default false;
alter table abill add column if not exists isZeroFillNull boolean default false;
alter table abill add column if not exists isHaveFilter boolean default false;
alter table abill add column if not exists isFillNullRow boolean default false;
alter table abill add column if not exists isReportUserConnect boolean default false;
alter table abill add column if not exists isSignleTable boolean default false;
alter table abill add column if not exists pageSize int default 0;
alter table abill add column if not exists toolbarID int default 0;
alter table abill add column if not exists excelData bytea;
alter table aformfield add column if not exists width int default 0;
alter table aformfield add column if not exists format varchar(100) default '';
alter table aformfield add column if not exists align int default 0;
alter table aformfield add column if not exists valueExpress varchar(2000) default '';
alter table aformfield add column if not exists isExpand boolean default false;
alter table aformfield add column if not exists total int default 0;
alter table aformfield add column if not exists totalOther int default 0;
alter table aformfield add column if not exists lnkField varchar(100) default '';
alter table aformfield add column if not exists colorCondition varchar(500) default '';
alter table aformfield add column if not exists tip varchar(200) default '';
alter table aformfield add column if not exists property varchar(100) default '';
alter table aformfield add column if not exists fieldTable varchar(100) default '';
alter table aformfield add column if not exists tableColumn varchar(100) default '';
alter table aformfield add column if not exists editType int default 0;
alter table aformfield add column if not exists dbField varchar(100) default '';
alter table aformfield add column if not exists isMust boolean default false;
alter table aformfield add column if not exists isReadOnly boolean default false;
alter table aformfield add column if not exists defaultValue varchar(500) default '';
alter table aformfield add column if not exists maxLength int default 0;
alter table aformfield add column if not exists visibleLogic varchar(500) default '';
alter table aformfield add column if not exists enableLogic varchar(500) default '';
alter table aformfield add column if not exists refType int default 0;
alter table aformfield add column if not exists refID int default 0;
alter table aformfield add column if not exists refObject varchar(200) default '';
alter table aformfield add column if not exists systemIDRef int default 0;
alter table aformfield add column if not exists lngRefGroup int default 0;
alter table aformfield add column if not exists refFieldName varchar(200) default '';
alter table aformfield add column if not exists refFieldID int default 0;

-- References: ReferenceModel (areference, made above; idType: its type in the reference
-- type tree, the filter tree idTreeModel and the list idList it may be made from, each with its system;
-- idFind: its find conditions) and its columns (RefenceField: areffield, RefColumnModel.COLS;
-- filterField: the filter tree's column it is filtered by). Its data source is the adatasource owner (6, keyID).
alter table areference add column if not exists idType int default 0;
alter table areference add column if not exists memo varchar(500) default '';
alter table areference add column if not exists idConn int default 0;
alter table areference add column if not exists typeDataSource int default 0;
alter table areference add column if not exists idTreeModel int default 0;
alter table areference add column if not exists systemIDTree int default 0;
alter table areference add column if not exists idList int default 0;
alter table areference add column if not exists systemIDList int default 0;
alter table areference add column if not exists machingModel int default 0;
alter table areference add column if not exists idFind int default 0;
alter table areference add column if not exists isLocal boolean default false;
alter table areference add column if not exists isFilterTree boolean default false;
alter table areference add column if not exists isLeafSelect boolean default false;
alter table areference add column if not exists isInputLoad boolean default false;
alter table areference add column if not exists isNeedLoad boolean default false;
alter table areffield add column if not exists orderNo int default 0;
alter table areffield add column if not exists isShow boolean default true;
alter table areffield add column if not exists displayType int default 10;
alter table areffield add column if not exists width int default 80;
alter table areffield add column if not exists format varchar(100) default '';
alter table areffield add column if not exists isKey boolean default false;
alter table areffield add column if not exists isFind boolean default false;
alter table areffield add column if not exists isReturn boolean default false;
alter table areffield add column if not exists showOrder int default 0;
alter table areffield add column if not exists codeRule varchar(100) default '';
alter table areffield add column if not exists isTreeText boolean default false;
alter table areffield add column if not exists filterFieldName varchar(200) default '';
alter table areffield add column if not exists monthDay int default 0;
alter table areffield add column if not exists memo varchar(500) default '';
alter table areffield add column if not exists filterField int default 0;
alter table areffield add column if not exists systemIDRef int default 0;
