-- PlayerTally's table: seven columns in the order reAddPlayer inserts them, under the default names
-- of config.yml. Set MySQLTable to PlayerTally.
CREATE TABLE IF NOT EXISTS PlayerTally (
	player_name VARCHAR(16) NOT NULL,
	player_uuid CHAR(36) NOT NULL,
	points_total INT NOT NULL DEFAULT 0,
	points_day INT NOT NULL DEFAULT 0,
	points_week INT NOT NULL DEFAULT 0,
	points_month INT NOT NULL DEFAULT 0,
	points_year INT NOT NULL DEFAULT 0
);
