-- Core tables of the app database (assets/UHC.png): the unit tables, one per language, and History.
-- unit_name is the dashboard name (the R.string text), key the dimension, shourtcut its symbol
-- (the ISO code for currencies), value the amount of the dimension per 1 base unit of the group.
-- Fuel values are the L/100km constants UnitsConverterCalculation.fuelComsumptionConvert expects;
-- currency values are units per US dollar; temperature converts by key, so its value is 1.
-- Tool rows (key, shourtcut and value NULL) let the dashboard list each tool by its name.

CREATE TABLE unit_converter (
  ID INTEGER PRIMARY KEY AUTOINCREMENT,
  unit_name TEXT NOT NULL,
  key TEXT,
  shourtcut TEXT,
  value TEXT,
  unit_favorite INTEGER NOT NULL DEFAULT 0,
  favorite INTEGER NOT NULL DEFAULT 0
);

INSERT INTO unit_converter (unit_name, key, shourtcut, value) VALUES
  ('Length', 'Metre', 'm', '1'),
  ('Length', 'Kilometre', 'km', '0.001'),
  ('Length', 'Centimetre', 'cm', '100'),
  ('Length', 'Millimetre', 'mm', '1000'),
  ('Length', 'Mile', 'mi', '0.0006213711922373339'),
  ('Length', 'Yard', 'yd', '1.0936132983377078'),
  ('Length', 'Foot', 'ft', '3.2808398950131235'),
  ('Length', 'Inch', 'in', '39.37007874015748'),

  ('Weight', 'Kilogram', 'kg', '1'),
  ('Weight', 'Gram', 'g', '1000'),
  ('Weight', 'Milligram', 'mg', '1000000'),
  ('Weight', 'Tonne', 't', '0.001'),
  ('Weight', 'Pound', 'lb', '2.2046226218487757'),
  ('Weight', 'Ounce', 'oz', '35.27396194958041'),

  ('Temperature', 'Celsius', '°C', '1'),
  ('Temperature', 'Fahrenheit', '°F', '1'),
  ('Temperature', 'Kelvin', 'K', '1'),
  ('Temperature', 'Rankine', '°R', '1'),

  ('Fuel consumption', 'Litres per 100 km', 'L/100km', '1'),
  ('Fuel consumption', 'Litres per 100 miles', 'L/100mi', '1.609344'),
  ('Fuel consumption', 'Miles per gallon (US)', 'mpg(US)', '235.214583'),
  ('Fuel consumption', 'Miles per gallon (UK)', 'mpg(UK)', '282.480936'),
  ('Fuel consumption', 'Kilometres per gallon (US)', 'km/gal(US)', '378.541178'),
  ('Fuel consumption', 'Kilometres per gallon (UK)', 'km/gal(UK)', '454.609'),
  ('Fuel consumption', 'Miles per litre', 'mi/L', '62.1371192'),
  ('Fuel consumption', 'Kilometres per litre', 'km/L', '100'),
  ('Fuel consumption', 'Gallons (US) per 100 miles', 'gal(US)/100mi', '2.35214583'),
  ('Fuel consumption', 'Gallons (US) per 100 km', 'gal(US)/100km', '3.785411784'),
  ('Fuel consumption', 'Gallons (UK) per 100 miles', 'gal(UK)/100mi', '2.82480936'),
  ('Fuel consumption', 'Gallons (UK) per 100 km', 'gal(UK)/100km', '4.54609'),

  ('Currency', 'US dollar', 'USD', '1'),
  ('Currency', 'Euro', 'EUR', '0.92'),
  ('Currency', 'British pound', 'GBP', '0.79'),
  ('Currency', 'Indian rupee', 'INR', '83.1'),
  ('Currency', 'Japanese yen', 'JPY', '150.2'),

  ('BMI', NULL, NULL, NULL),
  ('Business', NULL, NULL, NULL),
  ('Clothing', NULL, NULL, NULL),
  ('Glucose', NULL, NULL, NULL),
  ('Hex', NULL, NULL, NULL),
  ('Pace', NULL, NULL, NULL),
  ('Percentage', NULL, NULL, NULL),
  ('Power Plugs', NULL, NULL, NULL),
  ('Shoe Size', NULL, NULL, NULL),
  ('Timezone', NULL, NULL, NULL);

-- The German, Chinese and Japanese tables hold the same rows: their unit_name follows the
-- strings of the app, which are English in every language for now.
CREATE TABLE unit_converter_de (
  ID INTEGER PRIMARY KEY AUTOINCREMENT,
  unit_name TEXT NOT NULL,
  key TEXT,
  shourtcut TEXT,
  value TEXT,
  unit_favorite INTEGER NOT NULL DEFAULT 0,
  favorite INTEGER NOT NULL DEFAULT 0
);
CREATE TABLE unit_converter_zh (
  ID INTEGER PRIMARY KEY AUTOINCREMENT,
  unit_name TEXT NOT NULL,
  key TEXT,
  shourtcut TEXT,
  value TEXT,
  unit_favorite INTEGER NOT NULL DEFAULT 0,
  favorite INTEGER NOT NULL DEFAULT 0
);
CREATE TABLE unit_converter_ja (
  ID INTEGER PRIMARY KEY AUTOINCREMENT,
  unit_name TEXT NOT NULL,
  key TEXT,
  shourtcut TEXT,
  value TEXT,
  unit_favorite INTEGER NOT NULL DEFAULT 0,
  favorite INTEGER NOT NULL DEFAULT 0
);
INSERT INTO unit_converter_de SELECT * FROM unit_converter;
INSERT INTO unit_converter_zh SELECT * FROM unit_converter;
INSERT INTO unit_converter_ja SELECT * FROM unit_converter;

CREATE TABLE History (
  ID INTEGER PRIMARY KEY AUTOINCREMENT,
  FromVal TEXT,
  ToVal TEXT,
  Date TEXT,
  Time TEXT,
  UnitName TEXT
);
