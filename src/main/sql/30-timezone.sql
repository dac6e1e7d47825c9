-- World clock (Timezone, TimezoneCity, TimezoneDetails): cities and their countries.
-- cities.countryCode joins countries.ISO; state = 1 marks a city shown on the world clock.
-- Column names are read case-sensitively, and the two tables share no column name.
CREATE TABLE cities (
  _id INTEGER PRIMARY KEY,
  name TEXT,
  latitude REAL,
  longitude REAL,
  timezone TEXT,
  countryCode TEXT,
  state INTEGER DEFAULT 0
);

CREATE TABLE countries (
  ISO TEXT PRIMARY KEY,
  Country TEXT,
  Capital TEXT,
  Area TEXT,
  Population TEXT,
  CurrencyCode TEXT,
  CurrencyName TEXT,
  Phone TEXT
);

INSERT INTO cities VALUES (1, 'London', 51.5074, -0.1278, 'Europe/London', 'GB', 1);
INSERT INTO cities VALUES (2, 'New York', 40.7128, -74.0060, 'America/New_York', 'US', 1);
INSERT INTO cities VALUES (3, 'Tokyo', 35.6895, 139.6917, 'Asia/Tokyo', 'JP', 1);
INSERT INTO cities VALUES (4, 'Kolkata', 22.5726, 88.3639, 'Asia/Kolkata', 'IN', 0);
INSERT INTO cities VALUES (5, 'Bangalore', 12.9716, 77.5946, 'Asia/Kolkata', 'IN', 0);
INSERT INTO cities VALUES (6, 'Los Angeles', 34.0522, -118.2437, 'America/Los_Angeles', 'US', 0);
INSERT INTO cities VALUES (7, 'Honolulu', 21.3069, -157.8583, 'Pacific/Honolulu', 'US', 0);
INSERT INTO cities VALUES (8, 'Sydney', -33.8688, 151.2093, 'Australia/Sydney', 'AU', 0);
INSERT INTO cities VALUES (9, 'Paris', 48.8566, 2.3522, 'Europe/Paris', 'FR', 0);
INSERT INTO cities VALUES (10, 'Berlin', 52.5200, 13.4050, 'Europe/Berlin', 'DE', 0);
INSERT INTO cities VALUES (11, 'Dubai', 25.2048, 55.2708, 'Asia/Dubai', 'AE', 0);
INSERT INTO cities VALUES (12, 'Sao Paulo', -23.5505, -46.6333, 'America/Sao_Paulo', 'BR', 0);
INSERT INTO cities VALUES (13, 'Auckland', -36.8485, 174.7633, 'Pacific/Auckland', 'NZ', 0);
INSERT INTO cities VALUES (14, 'Kathmandu', 27.7172, 85.3240, 'Asia/Kathmandu', 'NP', 0);
INSERT INTO cities VALUES (15, 'Singapore', 1.3521, 103.8198, 'Asia/Singapore', 'SG', 0);
INSERT INTO cities VALUES (16, 'Moscow', 55.7558, 37.6173, 'Europe/Moscow', 'RU', 0);
INSERT INTO cities VALUES (17, 'Johannesburg', -26.2041, 28.0473, 'Africa/Johannesburg', 'ZA', 0);
INSERT INTO cities VALUES (18, 'St. John''s', 47.5615, -52.7126, 'America/St_Johns', 'CA', 0);
INSERT INTO cities VALUES (19, 'Toronto', 43.6532, -79.3832, 'America/Toronto', 'CA', 0);

INSERT INTO countries VALUES ('GB', 'United Kingdom', 'London', '244820', '62348447', 'GBP', 'Pound', '44');
INSERT INTO countries VALUES ('US', 'United States', 'Washington', '9629091', '310232863', 'USD', 'Dollar', '1');
INSERT INTO countries VALUES ('JP', 'Japan', 'Tokyo', '377835', '127288000', 'JPY', 'Yen', '81');
INSERT INTO countries VALUES ('IN', 'India', 'New Delhi', '3287590', '1173108018', 'INR', 'Rupee', '91');
INSERT INTO countries VALUES ('AU', 'Australia', 'Canberra', '7686850', '21515754', 'AUD', 'Dollar', '61');
INSERT INTO countries VALUES ('FR', 'France', 'Paris', '547030', '64768389', 'EUR', 'Euro', '33');
INSERT INTO countries VALUES ('DE', 'Germany', 'Berlin', '357021', '81802257', 'EUR', 'Euro', '49');
INSERT INTO countries VALUES ('AE', 'United Arab Emirates', 'Abu Dhabi', '82880', '4975593', 'AED', 'Dirham', '971');
INSERT INTO countries VALUES ('BR', 'Brazil', 'Brasilia', '8511965', '201103330', 'BRL', 'Real', '55');
INSERT INTO countries VALUES ('NZ', 'New Zealand', 'Wellington', '268680', '4252277', 'NZD', 'Dollar', '64');
INSERT INTO countries VALUES ('NP', 'Nepal', 'Kathmandu', '140800', '28951852', 'NPR', 'Rupee', '977');
INSERT INTO countries VALUES ('SG', 'Singapore', 'Singapore', '692.7', '4701069', 'SGD', 'Dollar', '65');
INSERT INTO countries VALUES ('RU', 'Russia', 'Moscow', '17100000', '140702000', 'RUB', 'Ruble', '7');
INSERT INTO countries VALUES ('ZA', 'South Africa', 'Pretoria', '1219912', '49000000', 'ZAR', 'Rand', '27');
INSERT INTO countries VALUES ('CA', 'Canada', 'Ottawa', '9984670', '33679000', 'CAD', 'Dollar', '1');
