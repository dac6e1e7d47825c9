-- Hardness conversion (HardnessConverter). table_property_relation names each scale of a
-- hardness table: column_display_name is "<scale name>_<shortcut>" and its row order is the
-- wheel order. Each hardness table holds one REAL column per scale (0 = no value on that scale),
-- one row per equivalent hardness; the tables are named by Constants.getTableNameMap().
CREATE TABLE table_property_relation (
  ID INTEGER PRIMARY KEY,
  table_name TEXT,
  column_name TEXT,
  column_display_name TEXT
);

INSERT INTO table_property_relation (table_name, column_name, column_display_name) VALUES
('Steel', 'HV', 'Vickers_HV'),
('Steel', 'HB', 'Brinell_HB'),
('Steel', 'HRC', 'Rockwell C_HRC'),
('Steel', 'HRB', 'Rockwell B_HRB'),
('Steel', 'TS', 'Tensile strength_MPa');

-- Approximate equivalents for non-alloyed and low-alloy steels.
CREATE TABLE Steel (
  HV REAL,
  HB REAL,
  HRC REAL,
  HRB REAL,
  TS REAL
);

INSERT INTO Steel (HV, HB, HRC, HRB, TS) VALUES
(940, 0, 68, 0, 0),
(800, 0, 64, 0, 0),
(697, 0, 60, 0, 0),
(595, 546, 55, 0, 2075),
(513, 481, 50, 0, 1720),
(446, 421, 45, 0, 1480),
(392, 371, 40, 0, 1250),
(345, 327, 35, 0, 1095),
(302, 286, 30, 0, 950),
(266, 253, 25, 0, 850),
(238, 226, 20, 0, 770),
(219, 209, 0, 95, 705),
(196, 185, 0, 90, 620),
(171, 164, 0, 85, 550),
(152, 146, 0, 80, 490),
(125, 121, 0, 70, 405),
(110, 107, 0, 60, 360);
