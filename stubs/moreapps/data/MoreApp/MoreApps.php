{"result": [
  {"Name": "Galaxy Clock", "Imagelink": "http://moreapps.example/icons/clock.png", "Applink": "market://details?id=com.example.galaxyclock", "Status": "Yes"},
  {"Name": "Photo Frames", "Imagelink": "http://moreapps.example/icons/frames.png", "Applink": "market://details?id=com.example.photoframes", "Status": "yes"},
  {"Name": "Retired Puzzle", "Imagelink": "http://moreapps.example/icons/puzzle.png", "Applink": "market://details?id=com.example.puzzle", "Status": "No"},
  {"Name": "3D Cube Live Wallpaper", "Imagelink": "http://moreapps.example/icons/cube.png", "Applink": "market://details?id=com.lanlevio.a3dcubelivewallpaper", "Status": "Yes"},
  {"Name": "Neon Notes", "Imagelink": "http://moreapps.example/icons/notes.png", "Applink": "market://details?id=com.example.neonnotes", "Status": "YES"}
]}
