CREATE TABLE favorites (_id INTEGER PRIMARY KEY, country_code TEXT, network_code TEXT, provider_code TEXT);
