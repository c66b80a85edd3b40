[
 {
  "id": "com.example.selfie.blur",
  "category": "Photography",
  "imageUrl": "https://www.app-backend.example/moreapps/icons/0.png",
  "title": "Blur Studio",
  "description": "Blur Studio for your photos."
 },
 {
  "id": "com.example.selfie.frames",
  "category": "Photography",
  "imageUrl": "https://www.app-backend.example/moreapps/icons/1.png",
  "title": "Photo Frames",
  "description": "Photo Frames for your photos."
 },
 {
  "id": "com.example.selfie.stickers",
  "category": "Photography",
  "imageUrl": "https://www.app-backend.example/moreapps/icons/2.png",
  "title": "Sticker Maker",
  "description": "Sticker Maker for your photos."
 },
 {
  "id": "com.example.selfie.cartoon",
  "category": "Photography",
  "imageUrl": "https://www.app-backend.example/moreapps/icons/3.png",
  "title": "Cartoon Face",
  "description": "Cartoon Face for your photos."
 },
 {
  "id": "com.example.selfie.collage",
  "category": "Photography",
  "imageUrl": "https://www.app-backend.example/moreapps/icons/4.png",
  "title": "Grid Collage",
  "description": "Grid Collage for your photos."
 },
 {
  "id": "com.example.selfie.text",
  "category": "Photography",
  "imageUrl": "https://www.app-backend.example/moreapps/icons/5.png",
  "title": "Text on Photo",
  "description": "Text on Photo for your photos."
 }
]
