-- Bundled app database. Build: sqlite3 target/database.db < src/main/sql/database.sql
-- Non-English exercise rows may leave nume/text '' (queries fall back to English).
CREATE TABLE reminder (id INTEGER PRIMARY KEY AUTOINCREMENT, time TEXT, repeat TEXT, active INTEGER, sound TEXT, sound_uri TEXT, time_id TEXT);
CREATE TABLE workouts (id INTEGER PRIMARY KEY AUTOINCREMENT, nume TEXT, nmb_days INTEGER);
CREATE TABLE work_custom (id INTEGER PRIMARY KEY AUTOINCREMENT, day INTEGER, id_exercices INTEGER, id_workouts INTEGER);
CREATE TABLE days (id_day INTEGER, lang TEXT, title TEXT);
CREATE TABLE guides (id_categ_guide INTEGER, id_num_days INTEGER, day INTEGER, id_exercices INTEGER);
CREATE TABLE exercices (id INTEGER PRIMARY KEY, id_exercice INTEGER, id_type INTEGER, lang TEXT, nume TEXT, text TEXT);
CREATE TABLE foto (id_exercice INTEGER, name TEXT, number INTEGER);
CREATE TABLE exercices_types (id_type INTEGER, lang TEXT, nume TEXT, foto TEXT);
CREATE TABLE categories_guides (id_categ INTEGER, lang TEXT, categ_name TEXT, image TEXT);

-- Languages other than en/fr; i gives the exercices row id block: id = i*6 + id_exercice.
CREATE TEMP TABLE l (i INTEGER, lang TEXT);
INSERT INTO l VALUES (2,'de'),(3,'it'),(4,'es'),(5,'ja'),(6,'ko'),(7,'pt'),(8,'ru'),(9,'sv'),(10,'tr'),(11,'zh'),(12,'nl'),(13,'th');

-- Types: 1 chest, 2 legs, 3 back.
INSERT INTO exercices_types VALUES (1,'en','Chest','chest'),(2,'en','Legs','legs'),(3,'en','Back','back'),
 (1,'fr','Poitrine','chest'),(2,'fr','Jambes','legs'),(3,'fr','Dos','back');
INSERT INTO exercices_types SELECT t.id_type, l.lang, t.nume, t.foto FROM l, exercices_types t WHERE t.lang = 'en' ORDER BY l.i, t.id_type;

-- Exercises: English ids 1..6, French 7..12, then 6 per language in table l order.
INSERT INTO exercices VALUES
 (1,1,1,'en','Bench Press','Lie on a flat bench and lower the bar to mid-chest.\nPress it back up until your arms are straight.'),
 (2,2,1,'en','Push-Up','Keep your body straight, lower your chest to the floor, then push back up.'),
 (3,3,2,'en','Squat','Stand with feet shoulder-width apart and sit back until your thighs are parallel to the floor.\nDrive up through your heels.'),
 (4,4,2,'en','Lunge','Step forward and lower your back knee toward the floor, then push back to standing.'),
 (5,5,3,'en','Deadlift','With a flat back, lift the bar from the floor by extending hips and knees.\nLower it under control.'),
 (6,6,3,'en','Pull-Up','Hang from a bar with an overhand grip and pull until your chin is over the bar.'),
 (7,1,1,'fr','Développé couché',''),(8,2,1,'fr','Pompes',''),(9,3,2,'fr','Squat',''),
 (10,4,2,'fr','Fentes',''),(11,5,3,'fr','Soulevé de terre',''),(12,6,3,'fr','Tractions','');
INSERT INTO exercices SELECT l.i*6 + e.id_exercice, e.id_exercice, e.id_type, l.lang, '', '' FROM l, exercices e WHERE e.lang = 'en' ORDER BY l.i, e.id_exercice;

-- Images: assets/images/<name><1..number>.png
INSERT INTO foto VALUES (1,'bench_press',3),(2,'push_up',2),(3,'squat',2),(4,'lunge',2),(5,'deadlift',3),(6,'pull_up',2);

-- Guide categories: 1 beginner, 2 intermediate, 3 advanced.
INSERT INTO categories_guides VALUES (1,'en','Beginner','beginner'),(2,'en','Intermediate','intermediate'),(3,'en','Advanced','advanced'),
 (1,'fr','Débutant','beginner'),(2,'fr','Intermédiaire','intermediate'),(3,'fr','Avancé','advanced');
INSERT INTO categories_guides SELECT c.id_categ, l.lang, c.categ_name, c.image FROM l, categories_guides c WHERE c.lang = 'en' ORDER BY l.i, c.id_categ;

-- Guides, in day order (day 1 exercise ids are also below day 2 ones).
INSERT INTO guides VALUES (1,2,1,1),(1,2,1,3),(1,2,2,4),(1,2,2,5),
 (2,2,1,1),(2,2,1,2),(2,2,2,5),(2,2,2,6),
 (3,2,1,2),(3,2,1,3),(3,2,2,4),(3,2,2,6);

-- Day titles 1..4.
INSERT INTO days VALUES (1,'en','Day 1'),(2,'en','Day 2'),(3,'en','Day 3'),(4,'en','Day 4'),
 (1,'fr','Jour 1'),(2,'fr','Jour 2'),(3,'fr','Jour 3'),(4,'fr','Jour 4');
INSERT INTO days SELECT d.id_day, l.lang, d.title FROM l, days d WHERE d.lang = 'en' ORDER BY l.i, d.id_day;
