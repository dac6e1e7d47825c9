-- Shoe sizes (ShoeSize, UnitConverter.getAllShoeRegionValues/getShoeRegionValue).
-- One row per size; category is one of men, women, youth, kids, infants.
-- US, EUR, UK and inch are NUMERIC so the value wheel sorts by number and '7' matches 7.
-- cm is TEXT with one decimal place: Mondopoint is cm without its '.', so '26.0' gives 260.
-- Two rows sharing one value (e.g. EUR 44 for men) show as a range "a-b".
CREATE TABLE shoe_size (
  category TEXT,
  US NUMERIC,
  EUR NUMERIC,
  UK NUMERIC,
  inch NUMERIC,
  cm TEXT
);

INSERT INTO shoe_size (category, US, EUR, UK, inch, cm) VALUES
('men', 6, 39, 5.5, 9.25, '23.5'),
('men', 7, 40, 6.5, 9.625, '24.4'),
('men', 8, 41, 7.5, 9.9375, '25.2'),
('men', 9, 42, 8.5, 10.25, '26.0'),
('men', 10, 43, 9.5, 10.5625, '26.8'),
('men', 10.5, 44, 10, 10.75, '27.3'),
('men', 11, 44, 10.5, 10.9375, '27.8'),
('men', 12, 45, 11.5, 11.25, '28.6'),
('men', 13, 46, 12.5, 11.5625, '29.4'),
('women', 5, 35, 3, 8.5, '21.6'),
('women', 6, 36, 4, 8.875, '22.5'),
('women', 7, 37, 5, 9.25, '23.5'),
('women', 8, 38, 6, 9.5, '24.1'),
('women', 9, 39, 7, 9.875, '25.1'),
('women', 10, 40, 8, 10.1875, '25.9'),
('women', 11, 41, 9, 10.5, '26.7'),
('youth', 1, 32, 13, 7.875, '20.0'),
('youth', 2, 33, 1, 8.125, '20.6'),
('youth', 3, 34, 2, 8.5, '21.6'),
('youth', 4, 35, 3, 8.75, '22.2'),
('youth', 5, 36, 4, 9.125, '23.2'),
('youth', 6, 38, 5, 9.5, '24.1'),
('kids', 4, 19, 3, 4.5, '11.4'),
('kids', 5, 20, 4, 4.75, '12.1'),
('kids', 6, 22, 5, 5.125, '13.0'),
('kids', 7, 23, 6, 5.5, '14.0'),
('kids', 8, 24, 7, 5.75, '14.6'),
('kids', 9, 25, 8, 6.125, '15.6'),
('kids', 10, 27, 9, 6.5, '16.5'),
('kids', 11, 28, 10, 6.75, '17.1'),
('kids', 12, 30, 11, 7.125, '18.1'),
('infants', 0, 15, 0, 3.25, '8.3'),
('infants', 1, 16, 0.5, 3.625, '9.2'),
('infants', 1.5, 16, 1, 3.75, '9.5'),
('infants', 2, 17, 1.5, 3.875, '9.8');

-- Clothing sizes (Clothing, UnitConverter.getClothingColumnName/getClothingValues/fetchValue).
-- One table per category; every column is a region (a '_' in a column name is shown as '. ').
-- Rows are in size order; two rows sharing the chosen value show as a range "a-b".
CREATE TABLE women (
  "US" TEXT,
  "UK" TEXT,
  "EUR" TEXT,
  "Japan" TEXT
);

INSERT INTO women ("US", "UK", "EUR", "Japan") VALUES
('2', '6', '34', '7'),
('4', '8', '36', '9'),
('6', '10', '38', '11'),
('8', '12', '40', '13'),
('10', '14', '42', '15'),
('12', '16', '44', '17'),
('14', '18', '46', '19'),
('16', '20', '48', '21');

-- Men's dress shirts by collar size.
CREATE TABLE "dress shirts" (
  "US/UK" TEXT,
  "EUR" TEXT,
  "Japan" TEXT
);

INSERT INTO "dress shirts" ("US/UK", "EUR", "Japan") VALUES
('14', '36', '36'),
('14.5', '37', '37'),
('15', '38', '38'),
('15.5', '39', '39'),
('15.5', '40', '40'),
('16', '41', '41'),
('16.5', '42', '42'),
('17', '43', '43'),
('17.5', '44', '44');

-- Men's pants by waist.
CREATE TABLE pants (
  "US (inch)" TEXT,
  "UK" TEXT,
  "EUR" TEXT,
  "cm" TEXT
);

INSERT INTO pants ("US (inch)", "UK", "EUR", "cm") VALUES
('28', '28', '44', '71'),
('30', '30', '46', '76'),
('32', '32', '48', '81'),
('34', '34', '50', '86'),
('36', '36', '52', '91'),
('38', '38', '54', '97'),
('40', '40', '56', '102');

-- Rings: inner diameter and circumference, with the regional size numbers.
CREATE TABLE rings (
  "US" TEXT,
  "UK" TEXT,
  "Japan" TEXT,
  "Swiss" TEXT,
  "dia_(inch)" TEXT,
  "dia_(mm)" TEXT,
  "circ_(inch)" TEXT,
  "circ_(mm)" TEXT
);

INSERT INTO rings ("US", "UK", "Japan", "Swiss", "dia_(inch)", "dia_(mm)", "circ_(inch)", "circ_(mm)") VALUES
('4', 'H½', '7', '6.75', '0.587', '14.9', '1.84', '46.8'),
('5', 'J½', '9', '9.25', '0.618', '15.7', '1.94', '49.3'),
('6', 'L½', '12', '11.75', '0.650', '16.5', '2.04', '51.9'),
('7', 'N½', '14', '14.25', '0.682', '17.3', '2.14', '54.4'),
('8', 'P½', '16', '16.75', '0.713', '18.1', '2.24', '57.0'),
('9', 'R½', '18', '19.25', '0.745', '18.9', '2.34', '59.5'),
('10', 'T½', '20', '21.75', '0.777', '19.8', '2.44', '62.1'),
('11', 'V½', '23', '24.25', '0.809', '20.6', '2.54', '64.6');

-- Men's suit jackets by chest.
CREATE TABLE suits (
  "US/UK" TEXT,
  "EUR" TEXT,
  "Japan" TEXT
);

INSERT INTO suits ("US/UK", "EUR", "Japan") VALUES
('36', '46', 'S'),
('38', '48', 'M'),
('40', '50', 'M'),
('42', '52', 'L'),
('44', '54', 'L'),
('46', '56', 'LL');

CREATE TABLE "t-shirts" (
  "US" TEXT,
  "UK" TEXT,
  "EUR" TEXT,
  "Japan" TEXT
);

INSERT INTO "t-shirts" ("US", "UK", "EUR", "Japan") VALUES
('XS', '34', '44', 'S'),
('S', '36', '46', 'M'),
('M', '38', '48', 'L'),
('L', '40', '50', 'LL'),
('XL', '42', '52', '3L'),
('XXL', '44', '54', '4L');
