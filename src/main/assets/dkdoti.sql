CREATE TABLE Urls (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, url TEXT NOT NULL);
CREATE TABLE Feeds (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, pubDate TEXT, urlId INTEGER);
CREATE TABLE FeedsItems (_id INTEGER PRIMARY KEY AUTOINCREMENT, feedId INTEGER, title TEXT, link TEXT, pubDate TEXT, guid TEXT, "desc" TEXT);
CREATE TABLE Favorites (_id INTEGER PRIMARY KEY AUTOINCREMENT, "desc" TEXT, rating INTEGER);
INSERT INTO Urls (name, url) VALUES ('Animals', 'http://www.anekdot.ru/rss/tag/animals.xml');
INSERT INTO Urls (name, url) VALUES ('Family', 'http://www.anekdot.ru/rss/tag/family.xml');
INSERT INTO Urls (name, url) VALUES ('Sport', 'http://www.anekdot.ru/rss/tag/sport.xml');
INSERT INTO Urls (name, url) VALUES ('Work', 'http://www.anekdot.ru/rss/tag/work.xml');
